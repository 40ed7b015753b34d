/*
 * Gives file-sending views a single header routine. Subclasses write the body themselves.
 */
package dorsavex.web.mvc.view;

import java.net.URLConnection;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractView;

/**
 * Base of the views that send a file: the headers give its type, name and length.
 */
public abstract class AbstractMimeView extends AbstractView {

    /**
     * The type comes from the file name's extension; an unknown one is sent as binary.
     */
    protected void buildHeader(HttpServletResponse response, String fileName, long length) {
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        // The guess uses only the JDK's built-in table. For example, a ".pdf" name gives
        // application/pdf, as WebTest expects.
        if (contentType == null) contentType = "application/octet-stream";
        response.setContentType(contentType);
        response.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
        // The long variant keeps the exact length of files over 2 GB.
        response.setContentLengthLong(length);
    }

}

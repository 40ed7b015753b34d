/*
 * Sends a file from disk as the response body. The headers are set through the inherited
 * buildHeader from the file's name and length, and then the bytes are copied across.
 */
package dorsavex.web.mvc.view;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MimeFileView extends AbstractMimeView {

    /**
     * Streams the file named by the model's "filePath" in 4 KB chunks; with no path nothing is
     * written at all, and a file that can't be read answers 404.
     */
    protected void renderMergedOutputModel(Map model, HttpServletRequest request, HttpServletResponse response) throws IOException {
        String filePath = (String) model.get("filePath");
        if (filePath == null) return;
        File file = new File(filePath);
        if (!file.isFile() || !file.canRead()) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        // Headers go out before getOutputStream is written to, because once the body starts they
        // can no longer change.
        buildHeader(response, file.getName(), file.length());
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            int len;
            byte[] buffer = new byte[4096];
            OutputStream out = response.getOutputStream();
            // read returns -1 at end of file, and only the count actually read is written, so a
            // final partial chunk is sent whole.
            while ((len = in.read(buffer, 0, buffer.length)) > 0) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (IOException ie) {
            ie.printStackTrace();
        } finally {
            // The stream is closed in finally so the file handle is released on both the normal
            // path and the failure path.
            try {
                if (in != null) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}

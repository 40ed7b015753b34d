/*
 * Renders a Spring view in three steps. A subclass appends entries to a fresh JSONArray, and the
 * array's text is then written as the whole response body. Every render builds a new array, so no
 * entries carry over from an earlier request.
 */
package dorsavex.web.mvc.view;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;

import org.springframework.web.servlet.view.AbstractView;

/**
 * Writes the JSON array that a subclass fills in buildJsonDocument as the UTF-8 response.
 */
public abstract class AbstractJsonView extends AbstractView {

    public AbstractJsonView() {
        setContentType("application/json;charset=UTF-8");
    }

    protected void renderMergedOutputModel(Map model, HttpServletRequest request, HttpServletResponse response) throws Exception {
        JSONArray jsonArray = new JSONArray();
        // The subclass runs before any header is set, so it may still change the response headers.
        buildJsonDocument(model, jsonArray, request, response);
        response.setContentType(getContentType());
        // This must run before getWriter, because the writer's encoding is fixed once the writer
        // is obtained.
        response.setCharacterEncoding("UTF-8");
        response.getWriter().write(jsonArray.toString());
    }

    protected abstract void buildJsonDocument(Map model, JSONArray jsonArray, HttpServletRequest request, HttpServletResponse response) throws JSONException;

}

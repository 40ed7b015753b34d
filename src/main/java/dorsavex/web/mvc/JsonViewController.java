/*
 * Answers each request with a new JSON view whose document is filled by the buildJsonObject hook,
 * so subclasses add their entries to the array there. The view's model map is not passed to the
 * hook, and the request and response are passed straight through.
 */
package dorsavex.web.mvc;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

import dorsavex.web.mvc.view.AbstractJsonView;

public class JsonViewController extends AbstractController {

    protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response) throws Exception {
        AbstractJsonView jsonView = new AbstractJsonView() {
            protected void buildJsonDocument(Map model, JSONArray jsonArray, HttpServletRequest request, HttpServletResponse response) throws JSONException {
                JsonViewController.this.buildJsonObject(jsonArray, request, response);
            }
        };
        return new ModelAndView(jsonView);
    }

    /**
     * By default the array is left untouched; subclasses override this to append entries.
     */
    protected void buildJsonObject(JSONArray jsonArray, HttpServletRequest request, HttpServletResponse response) throws JSONException {
    }
}

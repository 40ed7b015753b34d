/*
 * Tests the web layer with Spring mock requests under the context path /app. It covers
 * SecrityInterceptor's login redirect and per-URL check, a JsonViewController's JSON body, and
 * MimeFileView's headers and body for a temporary file. AppSession is a minimal UserSession with a
 * fixed id that refuses every URL under /admin/.
 */
package dorsavex.web.mvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.servlet.ModelAndView;

import dorsavex.web.mvc.view.MimeFileView;
import dorsavex.web.session.UserSession;

public class WebTest {

    static class AppSession extends UserSession {
        public Long getId() {
            return 1L;
        }

        /**
         * The url arrives without the context path, which is why the /app/admin/ request below is
         * refused.
         */
        public boolean checkRequest(String url, HttpServletRequest request, HttpServletResponse response) {
            return !url.startsWith("/admin/");
        }
    }

    private static MockHttpServletRequest request(String path) {
        // The request URI includes the context path, and the interceptor puts the same context
        // path in front of its login redirect.
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app" + path);
        request.setContextPath("/app");
        return request;
    }

    private static boolean pass(SecrityInterceptor interceptor, MockHttpServletRequest request,
                                MockHttpServletResponse response) throws Exception {
        return interceptor.preHandle(request, response, new Object());
    }

    @Test
    public void interceptorGuardsRequests() throws Exception {
        SecrityInterceptor interceptor = new SecrityInterceptor();
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The login page passes even with no session.
        assertTrue(pass(interceptor, request("/login.html"), response));

        // Without a session, a protected URL is refused and redirected to login with code 1.
        assertFalse(pass(interceptor, request("/user/list.do"), response));
        assertEquals("/app/login.html?code=1", response.getRedirectedUrl());

        MockHttpServletRequest request = request("/user/list.do");
        // A session saved with false still does not let the request through, and the same redirect
        // follows.
        new AppSession().save(request.getSession(), false);
        response = new MockHttpServletResponse();
        assertFalse(pass(interceptor, request, response));
        assertEquals("/app/login.html?code=1", response.getRedirectedUrl());

        // Saved with true, the session lets ordinary URLs through, but checkRequest still refuses
        // /admin/.
        new AppSession().save(request.getSession(), true);
        assertTrue(pass(interceptor, request, new MockHttpServletResponse()));
        MockHttpServletRequest admin = request("/admin/user.do");
        admin.setSession(request.getSession());
        response = new MockHttpServletResponse();
        assertFalse(pass(interceptor, admin, response));
        // A request refused by checkRequest gets no redirect; only what checkRequest itself does
        // to the response is sent.
        assertEquals(null, response.getRedirectedUrl());

        // Debug mode lets a request through with no session at all.
        interceptor.setDebugMode(true);
        assertTrue(pass(interceptor, request("/user/list.do"), new MockHttpServletResponse()));
    }

    @Test
    public void controllerAnswersWithJson() throws Exception {
        JsonViewController controller = new JsonViewController() {
            protected void buildJsonObject(JSONArray jsonArray, HttpServletRequest request, HttpServletResponse response) {
                // The q parameter holds a non-ASCII character and a double quote, to check the
                // encoding and the escaping of the output.
                jsonArray.add(request.getParameter("q"));
                jsonArray.add(3);
            }
        };
        MockHttpServletRequest request = request("/data.do");
        request.setParameter("q", "\u4e2d\"");
        MockHttpServletResponse response = new MockHttpServletResponse();
        // handleRequest only returns the view and model, and the body is written when the view is
        // rendered.
        ModelAndView modelAndView = controller.handleRequest(request, response);
        modelAndView.getView().render(modelAndView.getModel(), request, response);
        assertEquals("application/json;charset=UTF-8", response.getContentType());
        // The non-ASCII character is written as it is, while the quote is escaped with a
        // backslash.
        assertEquals("[\"\u4e2d\\\"\",3]", response.getContentAsString());
    }

    @Test
    public void fileViewSendsTheFile() throws Exception {
        // The .pdf suffix decides the guessed type, and the generated name must appear unchanged
        // in Content-Disposition.
        File file = File.createTempFile("report", ".pdf");
        file.deleteOnExit();
        Files.write(file.toPath(), new byte[] { 1, 2, 3 });
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The model's filePath entry names the file to send.
        new MimeFileView().render(Collections.singletonMap("filePath", file.getPath()), request("/f.do"), response);
        assertEquals("application/pdf", response.getContentType());
        assertEquals("attachment; filename=\"" + file.getName() + "\"", response.getHeader("Content-Disposition"));
        // Both the length header and the body match the three bytes written.
        assertEquals(3, response.getContentLength());
        assertEquals(3, response.getContentAsByteArray().length);
    }
}

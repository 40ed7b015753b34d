/*
 * Gates each handler call on login. Paths starting with loginUrlCheck always pass, and debug mode
 * passes everything after printing the path. Otherwise an enabled UserSession stored in the HTTP
 * session decides through checkRequest. Any other request is redirected to the login URL under the
 * context path and stopped.
 */
package dorsavex.web.mvc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;
import org.springframework.web.util.UrlPathHelper;

import dorsavex.web.session.UserSession;

public class SecrityInterceptor extends HandlerInterceptorAdapter {

    private UrlPathHelper urlPathHelper = new UrlPathHelper();
    /**
     * This is a prefix match, so any path such as /login.html is let through before any session
     * check, which keeps the login page itself reachable.
     */
    private String loginUrlCheck = "/login.";
    private String loginUrl = "/login.html?code=1";
    private boolean debugMode = false;

    public String getLoginUrlCheck() {
        return loginUrlCheck;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setLoginUrlCheck(String loginUrlCheck) {
        this.loginUrlCheck = loginUrlCheck;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean preHandle(HttpServletRequest request, HttpServletResponse response,
                             Object handler) throws Exception {
        String url = urlPathHelper.getLookupPathForRequest(request);
        if (url.startsWith(loginUrlCheck)) return true;
        if (debugMode) {
            System.out.println("url:" + url);
            return true;
        }
        // request.getSession() creates a session when none exists, so a first visit gets a fresh
        // session and finds no UserSession in it.
        UserSession userSession = UserSession.find(request.getSession());
        if (userSession != null && userSession.isEnabled()) {
            return userSession.checkRequest(url, request, response);
        }
        // Returning false tells Spring not to call the handler, since the redirect has already
        // answered.
        response.sendRedirect(request.getContextPath() + loginUrl);
        return false;
    }

}

/*
 * Per-login state kept in the HTTP session under one attribute key, holding a list of PageSession
 * objects. add stamps a new page session with the current time, first evicting the least recently
 * accessed ones so at most eight are kept. By default, find first drops page sessions idle over 30
 * minutes and the children of the page being looked up, then refreshes the match's access time.
 * enabled records the login result passed to save, and SecrityInterceptor checks it.
 */
package dorsavex.web.session;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public abstract class UserSession {

    private final static String USER_SESSION_KEY = "userSession";

    /**
     * This is 30 minutes in milliseconds; page sessions idle longer are removed on the next find
     * that runs with delete true.
     */
    private final static long maxLiveTime = 30 * 60 * 1000;
    /**
     * Before each add, entries are evicted until fewer than this remain, so the list never grows
     * past 8.
     */
    private final static int maxPageCount = 8;

    private List<PageSession> pages = new ArrayList<PageSession>();

    private boolean enabled = false;

    public abstract Long getId();

    public PageSession add() {
        long now = System.currentTimeMillis();
        PageSession result = new PageSession(now);
        result.setLastAccessTime(now);
        // The list changes only under this object's monitor; the synchronized find locks the same
        // monitor.
        synchronized (this) {
            deleteOutOfCount();
            pages.add(result);
        }
        return result;
    }

    protected PageSession find(long id) {
        return find(id, true);
    }

    protected PageSession find(long id, boolean flush) {
        return find(id, flush, true);
    }

    protected synchronized PageSession find(long id, boolean flush, boolean delete) {
        // Cleanup runs before the search, so a page session that has just expired is not found and
        // null is returned.
        if (delete) deleteOutOfTime(id);
        PageSession result = null;
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getId() == id) {
                long now = System.currentTimeMillis();
                result = pages.get(i);
                result.setLastAccessTime(now);
                break;
            }
        }
        return result;
    }

    /**
     * Walks backwards so removing index i does not shift entries still to be visited. Besides
     * expired entries, it removes every page session whose parent has the given id and detaches it
     * from that parent.
     */
    private void deleteOutOfTime(long id) {
        long now = System.currentTimeMillis();
        for (int i = pages.size() - 1; i >= 0; i--) {
            PageSession pageSession = pages.get(i);
            if ((pageSession.getLastAccessTime() + maxLiveTime) < now) {
                removePageSession(i);
            } else if (pageSession.getParent() != null && pageSession.getParent().getId() == id) {
                removePageSession(i);
                pageSession.setParent(null);
            }
        }
    }

    /**
     * Repeatedly removes the entry with the oldest access time until fewer than maxPageCount
     * remain. A lastAccessTime of 0 means no candidate has been chosen yet, and on ties the
     * earliest index is kept.
     */
    private void deleteOutOfCount() {
        while (pages.size() >= maxPageCount) {
            long lastAccessTime = 0;
            int index = 0;
            for (int i = 0; i < pages.size(); i++) {
                PageSession pageSession = pages.get(i);
                if (lastAccessTime == 0 || pageSession.getLastAccessTime() < lastAccessTime) {
                    lastAccessTime = pageSession.getLastAccessTime();
                    index = i;
                }
            }
            removePageSession(index);
        }
    }

    /**
     * Every removal goes through here, so each dropped page session is also cleared.
     */
    private void removePageSession(int index) {
        PageSession pageSession = pages.get(index);
        pages.remove(index);
        pageSession.clear();
    }

    public static UserSession find(HttpSession session) {
        return (UserSession) session.getAttribute(USER_SESSION_KEY);
    }

    /**
     * Stores this object even when login fails, with enabled false, so SecrityInterceptor still
     * redirects.
     */
    public void save(HttpSession session, boolean loginResult) {
        enabled = loginResult;
        session.setAttribute(USER_SESSION_KEY, this);
    }

    public static void remove(HttpSession session) {
        session.removeAttribute(USER_SESSION_KEY);
    }

    public String toString() {
        StringBuffer buf = new StringBuffer("UserSession page count ");
        buf.append(pages.size());
        buf.append(":");
        for (int i = 0; i < pages.size(); i++) {
            PageSession pageSession = pages.get(i);
            buf.append(pageSession.getId());
            buf.append(',');
        }
        return buf.toString();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * By default every URL is allowed once logged in; subclasses may override this. A false return
     * makes SecrityInterceptor stop the request without redirecting.
     */
    public boolean checkRequest(String url, HttpServletRequest request, HttpServletResponse response) {
        return true;
    }

}

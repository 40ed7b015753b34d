/*
 * Tests UserSession, which stores itself in an HTTP session and holds at most eight PageSession
 * objects looked up by id. The tests cover storing in and removing from a MockHttpSession, and
 * eviction of the least recently accessed page when a ninth is added. They also cover keeping that
 * bound under concurrent add and find, and lookup dropping idle pages and the children of the page
 * found.
 */
package dorsavex.web.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class UserSessionTest {

    /**
     * AppSession gives the session under test a fixed id of 1.
     */
    static class AppSession extends UserSession {
        public Long getId() {
            return 1L;
        }
    }

    private static List<PageSession> addPages(UserSession session, int count) throws InterruptedException {
        List<PageSession> pages = new ArrayList<PageSession>();
        for (int i = 0; i < count; i++) {
            // page ids are taken from the clock
            Thread.sleep(2);
            pages.add(session.add());
        }
        return pages;
    }

    @Test
    public void keepsPagesInTheHttpSession() throws Exception {
        MockHttpSession httpSession = new MockHttpSession();
        AppSession session = new AppSession();
        session.save(httpSession, true);
        assertSame(session, UserSession.find(httpSession));

        PageSession page = addPages(session, 1).get(0);
        assertSame(page, session.find(page.getId()));

        UserSession.remove(httpSession);
        assertNull(UserSession.find(httpSession));
    }

    @Test
    public void dropsTheLeastRecentlyUsedPastEight() throws Exception {
        AppSession session = new AppSession();
        List<PageSession> pages = addPages(session, 8);
        // Page 0 gets an access time a second ahead, making it the most recent. Page 1 becomes the
        // oldest, so the ninth add must evict it while page 0 survives.
        pages.get(0).setLastAccessTime(System.currentTimeMillis() + 1000);
        pages.add(session.add());

        assertNull(session.find(pages.get(1).getId()));
        assertSame(pages.get(0), session.find(pages.get(0).getId()));
        // toString begins with "UserSession page count N" before the first colon, which is the
        // only part compared.
        assertEquals("UserSession page count 8", session.toString().split(":")[0]);
    }

    @Test
    public void pagesAddedAndLookedUpAtOnceStayAtEight() throws Exception {
        final AppSession session = new AppSession();
        List<Callable<Object>> requests = new ArrayList<Callable<Object>>();
        for (int t = 0; t < 4; t++) {
            // Four threads each add and at once look up 5000 pages, 20000 adds in all, and the
            // count must still end at exactly 8.
            requests.add(() -> {
                for (int i = 0; i < 5000; i++) session.find(session.add().getId());
                return null;
            });
        }
        ExecutorService pool = Executors.newFixedThreadPool(4);
        for (Future<Object> done : pool.invokeAll(requests)) done.get();
        pool.shutdown();
        assertEquals("UserSession page count 8", session.toString().split(":")[0]);
    }

    @Test
    public void lookupDropsIdlePagesAndChildren() throws Exception {
        AppSession session = new AppSession();
        List<PageSession> pages = addPages(session, 3);
        PageSession parent = pages.get(0), child = pages.get(1), idle = pages.get(2);
        child.setParent(parent);
        // An access time 31 minutes back is meant to make this page old enough to be dropped as
        // idle on lookup.
        idle.setLastAccessTime(System.currentTimeMillis() - 31 * 60 * 1000);

        assertSame(parent, session.find(parent.getId()));
        // Finding the parent is expected to drop its child page and clear the child's parent link.
        assertNull(child.getParent());
        assertNull(session.find(child.getId()));
        assertNull(session.find(idle.getId(), true, false));
    }
}

/*
 * Holds state for one open page. The id is fixed at creation, the last access time is stamped by
 * the caller, and an optional parent link forms a chain back to the page it was opened from.
 */
package dorsavex.web.session;

/**
 * One page a user has open, kept by UserSession; a child page names the page it was opened from
 * as its parent.
 */
public class PageSession {

    private long id;
    /**
     * This stays zero until setLastAccessTime is called, because this class never updates it
     * itself.
     */
    private long lastAccessTime;
    private PageSession parent;

    public PageSession(long id) {
        super();
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public long getLastAccessTime() {
        return lastAccessTime;
    }

    public void setLastAccessTime(long lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    public PageSession getParent() {
        return parent;
    }

    public void setParent(PageSession parent) {
        this.parent = parent;
    }

    /**
     * Called when the page is dropped: releases what it holds.
     */
    public void clear() {
        // Dropping the link means this page no longer keeps its parent reachable.
        parent = null;
    }

}

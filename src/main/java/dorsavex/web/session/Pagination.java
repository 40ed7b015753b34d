/*
 * Holds paging state for one query: the zero-based current page, the page size, the total row
 * count, two boolean flags (queryData, queryCount) that are both true by default, and a Hibernate
 * session. setTotalResults clamps the current page into range once the count is known, and
 * getFirstResult turns the page into a row offset. getHtml renders first/previous links, numbered
 * links, next/last links and a go-to box as HTML. Each link carries pageId, setId and currentPage
 * query parameters.
 */
package dorsavex.web.session;

import java.io.Serializable;

import org.hibernate.Session;
import org.springframework.context.support.MessageSourceAccessor;

public class Pagination implements Serializable {
    private static final long serialVersionUID = 1L;

    private int currentPage;
    /**
     * This is the default page size; a non-positive size is replaced in setTotalResults.
     */
    private int pageResults = 20;
    private int totalResults;

    /**
     * Set by setTotalResults and never cleared, so it shows that a count has been applied at least
     * once.
     */
    private boolean initialized = false;

    private boolean queryData = true;
    private boolean queryCount = true;

    private Session session = null;

    public Pagination() {
        super();
    }

    public Pagination(int pageResults) {
        super();
        this.pageResults = pageResults;
    }

    /**
     * Gives the offset of the current page's first row. Example: page 3 with size 20 gives 60;
     * with 50 rows that is cut to 49, and with no rows the resulting -1 is raised to 0. An offset
     * exactly equal to totalResults is not cut.
     */
    public int getFirstResult() {
        int result = currentPage * pageResults;
        if (result > totalResults) result = totalResults - 1;
        if (result < 0) result = 0;
        return result;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageResults() {
        return pageResults;
    }

    public void setPageResults(int pageResults) {
        this.pageResults = pageResults;
    }

    public int getTotalResults() {
        return totalResults;
    }

    /**
     * Computes the ceiling of total over size: 45 rows at 20 a page gives 2 + 1 = 3, and 40 rows
     * gives 2. A zero size would throw ArithmeticException; setTotalResults replaces non-positive
     * sizes before calling this.
     */
    public int getTotalPages() {
        return totalResults / pageResults + ((totalResults % pageResults) > 0 ? 1 : 0);
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
        initialized = true;
        // Replaced before pages are counted, so a non-positive page size means one page holding
        // every row (and at least one row, so that no rows still count as no pages).
        if (pageResults <= 0) this.pageResults = Math.max(totalResults, 1);
        int pages = getTotalPages();
        // Clamps the page into 0..pages-1: with 3 pages, a requested page 7 becomes 2. With no
        // rows, pages is 0, the page becomes -1, and the next line lifts it to 0.
        if (currentPage >= pages) currentPage = pages - 1;
        if (currentPage < 0) currentPage = 0;
    }

    public boolean isQueryData() {
        return queryData;
    }

    public void setQueryData(boolean queryData) {
        this.queryData = queryData;
    }

    public boolean isQueryCount() {
        return queryCount;
    }

    public void setQueryCount(boolean queryCount) {
        this.queryCount = queryCount;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    /**
     * Returns an empty string when there are no pages. Links are relative query strings, so they
     * keep the current path; message must be non-null whenever at least one page exists.
     */
    public String getHtml(MessageSourceAccessor message, PageSession pageSession, String name) {
        StringBuffer buf = new StringBuffer();
        if (getTotalPages() > 0) {
            String href = "?pageId=" + pageSession.getId() + "&setId=" + name;
            // First and previous links appear only when the current index is above 0.
            if (getCurrentPage() > 0) {
                buf.append("&nbsp;<a class=\"first\" title=\"" + message.getMessage("pagination.first")
                        + "\" href=\"");
                buf.append(href);
                buf.append("&currentPage=0\"></a>");
                buf.append("&nbsp;<a class=\"priv\" title=\"" + message.getMessage("pagination.priv")
                        + "\" href=\"");
                buf.append(href);
                buf.append("&currentPage=");
                buf.append(getCurrentPage() - 1);
                buf.append("\"></a>");
            }
            // Numbered links are shown only when there is more than one page.
            if (getTotalPages() > 1) makeAverageScale(href, buf);
            // Next and last links appear unless the current page is the final one.
            if ((getCurrentPage() + 1) < getTotalPages()) {
                buf.append("&nbsp;<a class=\"next\" title=\"" + message.getMessage("pagination.next")
                        + "\" href=\"");
                buf.append(href);
                buf.append("&currentPage=");
                buf.append(getCurrentPage() + 1);
                buf.append("\"></a>");
                buf.append("&nbsp;<a class=\"last\" title=\"" + message.getMessage("pagination.last")
                        + "\" href=\"");
                buf.append(href);
                buf.append("&currentPage=");
                buf.append(getTotalPages() - 1);
                buf.append("\"></a>");
            }
            // The go-to box sends the typed one-based number minus one as the zero-based page. The
            // input's name includes the grid name, so several grids on one page get distinct
            // boxes.
            if (getTotalPages() > 1) {
                buf.append("&nbsp;&nbsp;" + message.getMessage("pagination.goto")
                        + "<input type=\"text\" style=\"vertical-align:middle;\" size=\"3\" name=\"gotoPage");
                buf.append(name);
                buf.append("\" value=\"");
                buf.append((getCurrentPage() + 1));
                buf.append("\"><input type=\"button\" class=\"gotoPage\" title=\""
                        + message.getMessage("pagination.gotoPage") + "\" onclick=\"window.location='");
                buf.append(href);
                buf.append("&currentPage=' + (gotoPage");
                buf.append(name);
                buf.append(".value - 1)\">");
            }
            buf.append("&nbsp;&nbsp;[");
            buf.append(getTotalPages());
            buf.append(" " + message.getMessage("pagination.page"));
            // Plural suffixes come from separate message keys and are appended only when the count
            // exceeds one.
            if (getTotalPages() > 1) {
                buf.append(message.getMessage("pagination.page.s"));
            }
            buf.append("/ ");
            buf.append(getTotalResults());
            buf.append(" " + message.getMessage("pagination.record"));
            if (getTotalResults() > 1) {
                buf.append(message.getMessage("pagination.record.s"));
            }
            buf.append("]");
        }
        return buf.toString();
    }

    /**
     * Shows at most 10 page numbers spread evenly, with step set to totalPages/10 but at least 1.
     * Example: 35 pages give step 3 and labels 1, 4, …, 28, while 8 pages give step 1 and all
     * eight. The current page is shown as plain text, and only if it falls on a step.
     */
    protected void makeAverageScale(String href, StringBuffer buf) {
        int step = getTotalPages() / 10;
        if (step <= 0) step = 1;
        int j = 0;
        for (int i = 0; i < getTotalPages() && j < 10; i += step, j++) {
            if (i == getCurrentPage()) {
                buf.append("&nbsp;");
                buf.append(i + 1);
            } else {
                buf.append("&nbsp;<a href=\"");
                buf.append(href);
                buf.append("&currentPage=");
                buf.append(i);
                buf.append("\">");
                buf.append(i + 1);
                buf.append("</a>");
            }
        }
    }

    /**
     * Shows a window of up to 10 consecutive pages around the current one, followed by a go-to
     * box. minCount counts pages to the left and maxCount pages to the right. Example: with 20
     * pages and current index 10, the left is cut to 4 and the right to 5, so labels 7..16 show.
     */
    protected void makeAroundScale(String href, StringBuffer buf, MessageSourceAccessor message, String name) {
        int maxCount = getTotalPages() - getCurrentPage() - 1;
        int minCount = getCurrentPage();
        if (minCount < 5) {
            // Near the start, the right side fills the window: current index 2 of 20 gives left 2
            // and right 17 cut to 7, so labels 1..10 show.
            if ((minCount + maxCount) > 9) maxCount = 9 - minCount;
        } else {
            if (maxCount > 5) {
                minCount = 4;
                maxCount = 9 - minCount;
            } else {
                // Near the end, the left side fills instead: current index 17 of 20 gives right 2,
                // so left becomes 7 and labels 11..20 show.
                if ((minCount + maxCount) > 9) minCount = 9 - maxCount;
            }
        }
        int i = getCurrentPage() - minCount;
        int size = getCurrentPage() + maxCount;
        for (; i <= size; i++) {
            if (i == getCurrentPage()) {
                buf.append("&nbsp;");
                buf.append(i + 1);
            } else {
                buf.append("&nbsp;<a href=\"");
                buf.append(href);
                buf.append("&currentPage=");
                buf.append(i);
                buf.append("\">");
                buf.append(i + 1);
                buf.append("</a>");
            }
        }
        buf.append("&nbsp;&nbsp;<input type=\"text\" size=\"3\" style=\"vertical-align:middle;\" name=\"gotoPage");
        buf.append(name);
        buf.append("\" value=\"");
        buf.append(getCurrentPage() + 1);
        buf.append("\"><input type=\"button\" class=\"gotoPage\" title=\""
                + message.getMessage("pagination.gotoPage") + "\" onclick=\"window.location='");
        buf.append(href);
        buf.append("&currentPage=' + (gotoPage");
        buf.append(name);
        buf.append(".value - 1)\">");
    }

    /**
     * Converts an offset and a row limit into a page size and page index. Example: start 45 with
     * limit 20 gives page 2, which covers rows 40..59. A non-positive limit leaves the page
     * unchanged, and setTotalResults later replaces that size.
     */
    public void set(int start, int limit) {
        setPageResults(limit);
        if (limit > 0) setCurrentPage(start / limit);
    }

}

/*
 * Checks Pagination's page arithmetic: how first result, page size and total results set the
 * current page, the page count and the first row. It also checks the navigation HTML that PageGrid
 * renders from a Pagination, with the labels read from the pagination message bundle.
 */
package dorsavex.web.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.context.support.ResourceBundleMessageSource;

public class PaginationTest {

    @Test
    public void navigationLinksUseTheShippedLabels() {
        ResourceBundleMessageSource messageSource = new ResourceBundleMessageSource();
        messageSource.setBasename("dorsavex/web/session/pagination");
        PageGrid grid = new PageGrid(new PageSession(7), "users");
        grid.setMessage(new MessageSourceAccessor(messageSource));
        // First result 20 with 10 per page is zero-based page 2, shown as "3". 45 records make 5
        // pages, so the links go to page 0 (first), page 1 (previous) and page 3, shown as "4".
        grid.getPagination().set(20, 10);
        grid.getPagination().setTotalResults(45);

        String html = grid.getNavigation();
        // Each link carries the PageSession id 7 as pageId and the grid name as setId.
        assertTrue(html, html.startsWith("&nbsp;<a class=\"first\" title=\"First page\" href=\"?pageId=7&setId=users&currentPage=0\"></a>"));
        assertTrue(html, html.contains("title=\"Previous page\" href=\"?pageId=7&setId=users&currentPage=1\""));
        assertTrue(html, html.contains("&nbsp;3&nbsp;<a href=\"?pageId=7&setId=users&currentPage=3\">4</a>"));
        assertTrue(html, html.endsWith("[5 pages/ 45 records]"));
    }

    @Test
    public void totalResultsClampThePage() {
        Pagination pagination = new Pagination();
        pagination.set(100, 20);
        // 100 / 20 gives page 5 while no total is known yet.
        assertEquals(5, pagination.getCurrentPage());
        pagination.setTotalResults(45);
        assertEquals(3, pagination.getTotalPages());
        // 45 records at 20 a page make ceil(45/20) = 3 pages, so page 5 is clamped to the last
        // index, 2. Its first result is 2 × 20 = 40.
        assertEquals(2, pagination.getCurrentPage());
        assertEquals(40, pagination.getFirstResult());

        pagination.setTotalResults(0);
        assertEquals(0, pagination.getCurrentPage());
        assertEquals(0, pagination.getFirstResult());
        // With no records the page falls back to 0 and the navigation HTML is empty.
        assertEquals("", pagination.getHtml(null, new PageSession(1), "x"));

        pagination.setPageResults(0);
        pagination.setTotalResults(7);
        // A page size of 0 is treated as one page holding all 7 results.
        assertEquals(1, pagination.getTotalPages());
        assertEquals(7, pagination.getPageResults());
    }
}

/*
 * Pairs a named result set with its own Pagination and renders that pagination's navigation HTML.
 * The links are built from the page session's id and the grid name. The message accessor must be
 * set before getNavigation whenever there is at least one page, because getHtml then looks up its
 * labels through it.
 */
package dorsavex.web.session;

import org.springframework.context.support.MessageSourceAccessor;

public class PageGrid {

    private String name;
    private PageSession pageSession;
    private Pagination pagination = new Pagination();
    private MessageSourceAccessor message;

    public String getName() {
        return name;
    }

    public PageSession getPageSession() {
        return pageSession;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public PageGrid(PageSession pageSession, String name) {
        super();
        this.pageSession = pageSession;
        this.name = name;
    }

    public void setMessage(MessageSourceAccessor message) {
        this.message = message;
    }

    public String getNavigation() {
        return pagination.getHtml(message, pageSession, name);
    }

}

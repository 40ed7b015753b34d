/*
 * Makes HibernateDaoSupport build a PageHibernateTemplate whenever it creates its template from a
 * session factory, so getTemplate's downcast holds.
 */
package dorsavex.web.orm;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class PageHibernateDaoSupport extends HibernateDaoSupport {

    protected HibernateTemplate createHibernateTemplate(SessionFactory sessionFactory) {
        return new PageHibernateTemplate(sessionFactory);
    }

    /**
     * The cast throws if a template of another type was set directly.
     */
    public PageHibernateTemplate getTemplate() {
        return (PageHibernateTemplate) getHibernateTemplate();
    }

}

/*
 * Adds paged finds and native SQL updates to Spring's HibernateTemplate, each run in one callback
 * on the template's session. A paged find may run its HQL twice. The first run scrolls to the last
 * row to get the total, and the second fetches one page using first and max results. The
 * Pagination's isQueryCount and isQueryData choose which runs happen. Both paths bind the values
 * in order to positional placeholders.
 */
package dorsavex.web.orm;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;

import dorsavex.web.session.Pagination;

/**
 * HibernateTemplate that pages a query by a Pagination: it counts the rows when the pagination
 * asks for a count, and returns one page of rows when it asks for data.
 */
public class PageHibernateTemplate extends HibernateTemplate {

    public PageHibernateTemplate(SessionFactory sessionFactory) {
        super(sessionFactory);
    }

    public List find(Pagination pagination, String queryString) {
        return find(pagination, queryString, null);
    }

    public List find(final Pagination pagination, final String queryString, final Object[] values) {
        return executeWithNativeSession(new HibernateCallback<List>() {
            public List doInHibernate(Session session) throws HibernateException, SQLException {
                if (pagination.isQueryCount()) {
                    // Counting scrolls the whole result instead of running a count query, so the
                    // HQL is used unchanged. For example, three rows leave the cursor on row 2 and
                    // set the total to 3.
                    ScrollableResults rows = createQuery(session, queryString, values).scroll();
                    try {
                        // getRowNumber is zero-based, and -1 when there are no rows.
                        rows.last();
                        pagination.setTotalResults(rows.getRowNumber() + 1);
                    } finally {
                        // The cursor is closed in finally, so it is released even if last()
                        // throws.
                        rows.close();
                    }
                }
                // A count-only request gets an empty list, never null. The shared EMPTY_LIST is
                // immutable, so callers must not add to it.
                if (!pagination.isQueryData()) return Collections.EMPTY_LIST;
                Query query = createQuery(session, queryString, values);
                // First result is a zero-based offset. For example, an offset of 2 with 2 page
                // results returns at most the third and fourth rows.
                query.setFirstResult(pagination.getFirstResult());
                query.setMaxResults(pagination.getPageResults());
                return query.list();
            }
        });
    }

    /** 执行SQL更新语句，返回更新的记录数 */
    public int updateSql(final String sql, final Object[] values) {
        return executeWithNativeSession(new HibernateCallback<Integer>() {
            public Integer doInHibernate(Session session) throws HibernateException, SQLException {
                // This is native SQL, so it uses the database's table and column names, and the
                // template's prepareQuery settings are not applied to it.
                Query query = session.createSQLQuery(sql);
                setParameters(query, values);
                return query.executeUpdate();
            }
        });
    }

    private Query createQuery(Session session, String queryString, Object[] values) {
        Query query = session.createQuery(queryString);
        // prepareQuery applies the template's query settings before the parameters are bound. The
        // data path then overrides max results with the page size.
        prepareQuery(query);
        setParameters(query, values);
        return query;
    }

    private void setParameters(Query query, Object[] values) {
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                // Positions start at 0, so values[0] binds the first placeholder. A null array
                // binds nothing.
                query.setParameter(i, values[i]);
            }
        }
    }
}

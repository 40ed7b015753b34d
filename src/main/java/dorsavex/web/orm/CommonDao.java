/*
 * Generic data access that forwards queries, loads and writes to the paging PageHibernateTemplate
 * from getTemplate. saveOrUpdate and merge go to the plain HibernateTemplate instead. The
 * Pagination overloads hand paging state to the template along with the query string and
 * positional values. The bulk update methods return the long that updateSql yields.
 */
package dorsavex.web.orm;

import java.util.List;

import dorsavex.web.session.Pagination;

public class CommonDao extends PageHibernateDaoSupport implements ICommonDao {

    public List find(Pagination pagination, String queryString) {
        return getTemplate().find(pagination, queryString);
    }

    public List find(String queryString) {
        return getTemplate().find(queryString);
    }

    public List find(Pagination pagination, String queryString, Object[] values) {
        return getTemplate().find(pagination, queryString, values);
    }

    public List find(String queryString, Object[] values) {
        return getTemplate().find(queryString, values);
    }

    /**
     * A null id yields a new unsaved instance from the no-arg constructor without touching the
     * database, so creating and editing a record can share one path.
     */
    public Persistent load(Class clazz, Long id) throws InstantiationException, IllegalAccessException {
        if (id == null) return (Persistent) clazz.newInstance();
        return (Persistent) getTemplate().load(clazz, id);
    }

    public void refresh(Object obj) {
        getTemplate().refresh(obj);
    }

    /**
     * saveOrUpdate inserts when the entity's id marks it unsaved and updates otherwise, whereas
     * insert always calls save.
     */
    public void save(Object obj) {
        getHibernateTemplate().saveOrUpdate(obj);
    }

    public void insert(Object obj) {
        getTemplate().save(obj);
    }

    /**
     * merge copies obj's state onto the persistent instance; obj itself stays detached.
     */
    public void update(Object obj) {
        getHibernateTemplate().merge(obj);
    }

    public void delete(Persistent obj) {
        getTemplate().delete(obj);
    }

    public void delete(Object obj) {
        getTemplate().delete(obj);
    }

    /**
     * Builds a transient instance carrying only the id and deletes that, so the row is removed
     * without being loaded first. The class needs a public no-arg constructor and must extend
     * Persistent; reflection failures are rethrown as RuntimeException.
     */
    public void delete(Class clazz, Long id) {
        Persistent obj = null;
        try {
            obj = (Persistent) clazz.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (obj != null) {
            obj.setId(id);
            getTemplate().delete(obj);
        }
    }

    /**
     * Passes an empty parameter array, so the query string must contain no placeholders.
     */
    public long update(String queryString) {
        return update(queryString, new Object[]{});
    }

    public long update(String queryString, Object[] values) {
        return getTemplate().updateSql(queryString, values);
    }

}

/*
 * Contract for generic data access. It covers query-string finds with or without a Pagination and
 * positional values, loading by id, refresh, insert, save, update, deletes by object or by class
 * and id, and bulk update queries returning a long.
 */
package dorsavex.web.orm;

import java.util.List;

import dorsavex.web.session.Pagination;

public interface ICommonDao {
    List find(Pagination pagination, String queryString);

    List find(Pagination pagination, String queryString, Object[] values);

    List find(String queryString);

    List find(String queryString, Object[] values);

    Persistent load(Class clazz, Long id) throws InstantiationException, IllegalAccessException;

    void refresh(Object obj);

    void save(Object obj);

    void insert(Object obj);

    void update(Object obj);

    void delete(Persistent obj);

    void delete(Object obj);

    void delete(Class clazz, Long id);

    long update(String queryString);

    long update(String queryString, Object[] values);
}

/*
 * Runs CommonDao against a fresh in-memory H2 database for each test, built by H2.sessionFactory
 * for User and Dept. Writes go through inTx, a Spring TransactionTemplate over a
 * HibernateTransactionManager on the same session factory. Reads and the bulk SQL update are
 * called outside it. One test takes users through save, insert, paged find, lazy load, SQL update
 * and delete, checking the row count after each step. The other checks that a count-only
 * Pagination fills in the total and returns no rows.
 */
package dorsavex.web.orm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.SessionFactory;
import org.junit.Before;
import org.junit.Test;
import org.springframework.orm.hibernate3.HibernateTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

import dorsavex.web.codegen.domain.Dept;
import dorsavex.web.codegen.domain.User;
import dorsavex.web.session.Pagination;

public class CommonDaoTest {
    private ICommonDao dao;
    private TransactionTemplate tx;

    @Before
    public void setUp() throws Exception {
        SessionFactory sessionFactory = H2.sessionFactory(User.class, Dept.class);
        CommonDao commonDao = new CommonDao();
        commonDao.setSessionFactory(sessionFactory);
        dao = commonDao;
        // The manager is built on the same sessionFactory the DAO was given, so a transaction the
        // template opens is on the factory the DAO works through.
        tx = new TransactionTemplate(new HibernateTransactionManager(sessionFactory));
    }

    private <T> T inTx(TransactionCallback<T> callback) {
        return tx.execute(callback);
    }

    private long count() {
        // The HQL count comes back as a one-row list holding a Long, hence the cast of element 0.
        return (Long) dao.find("select count(*) from User").get(0);
    }

    @Test
    public void storesPagesLoadsAndDeletes() throws Exception {
        final User ann = new User("ann", null);
        inTx(new TransactionCallback<Object>() {
            public Object doInTransaction(TransactionStatus status) {
                dao.save(ann);
                // ann goes in through save and the four others through insert, so the count below
                // must be 1 + 4 = 5.
                for (int i = 0; i < 4; i++) dao.insert(new User("user" + i, null));
                return null;
            }
        });
        assertEquals(5, count());

        ann.setUserName("anna");
        inTx(new TransactionCallback<Object>() {
            public Object doInTransaction(TransactionStatus status) {
                // ann already has an id, so this second save must update her row: the count stays
                // 5 and the name reads back as "anna".
                dao.save(ann);
                return null;
            }
        });
        assertEquals(5, count());
        assertEquals("anna", ((User) dao.find("from User where id = ?", new Object[] { ann.getId() }).get(0)).getUserName());
        // the same row read in two sessions is one element of a set
        assertEquals(1, new HashSet<Object>(Arrays.asList(dao.find("from User").get(0), dao.find("from User").get(0))).size());

        Pagination pagination = new Pagination();
        // The first argument is the first result and the second the page size, so 2 and 2 select
        // page 1. Of the four "user%" rows ordered by id, that page is user2 and user3.
        pagination.set(2, 2);
        List page = dao.find(pagination, "from User where userName like ? order by id", new Object[] { "user%" });
        assertEquals(4, pagination.getTotalResults());
        assertEquals(2, page.size());
        assertEquals("user2", ((User) page.get(0)).getUserName());
        // a page size of 0 over no rows
        pagination.set(0, 0);
        assertTrue(dao.find(pagination, "from User where userName = ?", new Object[] { "nobody" }).isEmpty());
        pagination.set(0, 10);
        // A page of 10 over five rows returns all five.
        assertEquals(5, dao.find(pagination, "from User").size());

        String name = inTx(new TransactionCallback<String>() {
            public String doInTransaction(TransactionStatus status) {
                try {
                    // The proxy is only initialised by getUserName, which needs its session, so
                    // the whole lookup stays inside inTx. Checked exceptions are rethrown
                    // unchecked because doInTransaction declares none.
                    User proxy = (User) dao.load(User.class, ann.getId());
                    assertFalse(Hibernate.isInitialized(proxy));
                    assertTrue(proxy.equals(ann));
                    return proxy.getUserName();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        assertEquals("anna", name);
        // The test expects load with a null id to return an object whose id is null rather than
        // throw.
        assertNull(dao.load(User.class, null).getId());

        // update runs plain SQL against the table app_user, not the entity name, and returns the
        // affected-row count: the four "user%" rows.
        assertEquals(4, dao.update("update app_user set userName = ? where userName like ?", new Object[] { "x", "user%" }));
        inTx(new TransactionCallback<Object>() {
            public Object doInTransaction(TransactionStatus status) {
                // One delete by class and id (ann) and one by entity (the first row found) leave 5
                // − 2 = 3 rows, all of them named "x".
                dao.delete(User.class, ann.getId());
                dao.delete(dao.find("from User").get(0));
                return null;
            }
        });
        assertEquals(3, count());
        assertEquals(3, dao.find("from User where userName = ?", new Object[] { "x" }).size());
    }

    @Test
    public void countOnlyPaginationReturnsNoRows() {
        // The row is inserted with SQL and an explicit id 1, so no Hibernate save is involved.
        dao.update("insert into app_user (id, userName, admin) values (1, ?, false)", new Object[] { "solo" });
        Pagination pagination = new Pagination();
        // With query data off, find is expected only to count: an empty list, but a total of 1.
        pagination.setQueryData(false);
        assertTrue(dao.find(pagination, "from User").isEmpty());
        assertEquals(1, pagination.getTotalResults());
    }
}

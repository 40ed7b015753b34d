/*
 * Builds a Hibernate SessionFactory for the given annotated entity classes through Spring's
 * AnnotationSessionFactoryBean. The schema is created from their mappings at startup.
 */
package dorsavex.web.orm;

import java.util.Properties;

import org.hibernate.SessionFactory;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate3.annotation.AnnotationSessionFactoryBean;

/** A SessionFactory on a new in-memory H2 database, as an application builds it. */
public class H2 {
    private static int databases;

    public static SessionFactory sessionFactory(Class<?>... entities) throws Exception {
        AnnotationSessionFactoryBean factoryBean = new AnnotationSessionFactoryBean();
        // The counter gives each call its own database name, so tests never share rows.
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections.
        factoryBean.setDataSource(new DriverManagerDataSource("jdbc:h2:mem:test" + (++databases) + ";DB_CLOSE_DELAY=-1", "sa", ""));
        factoryBean.setAnnotatedClasses(entities);
        Properties properties = new Properties();
        properties.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
        properties.setProperty("hibernate.hbm2ddl.auto", "create");
        factoryBean.setHibernateProperties(properties);
        // Outside a Spring container nothing else calls afterPropertiesSet, and getObject has no
        // factory until it runs.
        factoryBean.afterPropertiesSet();
        return factoryBean.getObject();
    }
}

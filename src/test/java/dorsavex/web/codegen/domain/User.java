/*
 * A Hibernate entity for a user, stored in the app_user table because user is a reserved word in
 * standard SQL. The annotations sit on the getters, so Hibernate uses property access. The
 * department is optional.
 */
package dorsavex.web.codegen.domain;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import dorsavex.web.orm.Persistent;

/** The user of the example pages. */
@Entity
@Table(name = "app_user")
public class User extends Persistent {
    private Long id;
    private String userName;
    private String email;
    private String sex;
    private Dept dept;
    /**
     * A primitive, so a user saved without a value reads as false rather than null. In
     * CodeGeneratorTest, posting admin=on sets it to true.
     */
    private boolean admin;

    /**
     * Hibernate and request binding both need this no-argument constructor.
     */
    public User() {
    }

    /**
     * dept may be null, which gives a user with no department.
     */
    public User(String userName, Dept dept) {
        this.userName = userName;
        this.dept = dept;
    }

    @Id
    @GeneratedValue
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    @ManyToOne
    public Dept getDept() {
        return dept;
    }

    public void setDept(Dept dept) {
        this.dept = dept;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }
}

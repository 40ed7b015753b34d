/*
 * A Hibernate entity for a department with a generated id, a name and an optional parent
 * department, so departments can form a tree. The annotations sit on the getters, so Hibernate
 * uses property access.
 */
package dorsavex.web.codegen.domain;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import dorsavex.web.orm.Persistent;

/** The department of the example pages. */
@Entity
public class Dept extends Persistent {
    private Long id;
    private String name;
    private Dept parent;

    @Id
    @GeneratedValue
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @ManyToOne
    public Dept getParent() {
        return parent;
    }

    public void setParent(Dept parent) {
        this.parent = parent;
    }
}

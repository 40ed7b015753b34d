/*
 * Base for entities identified by a Long id. Equality and hashing both use only that id, so two
 * unsaved objects whose ids are both null compare equal.
 */
package dorsavex.web.orm;

import java.io.Serializable;
import java.util.Objects;

public abstract class Persistent implements Serializable {

    public abstract Long getId();

    public abstract void setId(Long id);

    public boolean equals(Object x) {
        if (x == null) return false;
        if (Objects.equals(((Persistent) x).getId(), this.getId())) return true;
        return false;
    }

    public int hashCode() {
        return Objects.hashCode(getId());
    }

}

/*
 * Lets a bean's name be read and written, as Store does.
 */
package dorsavex.web.codegen.bean;

public interface NamedBean {

	public abstract String getName();

	public abstract void setName(String name);

}

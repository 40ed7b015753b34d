/*
 * Declares one no-argument callback method that implementers write to return any Object.
 */
package dorsavex.web.test;

public interface SpringDaoCallBack {

	public Object doInSpringDao();
}

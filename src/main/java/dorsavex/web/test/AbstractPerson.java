/*
 * Keeps one title string, preset to a fixed default, readable and replaceable through get and set.
 */
package dorsavex.web.test;

public class AbstractPerson {

	private String title = "aaa";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

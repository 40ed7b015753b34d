/*
 * Shared state and printing for the panels of a generated page. XStream fills url, store, fields,
 * height and actions from the XML. Subclasses give their Type and may override init, isLoadAction
 * and printDefaultAction. printActions builds the toolbar by calling printDefaultAction first and
 * then adding a variable for each of the panel's own actions. toVarName supplies the capitalised
 * parts of such names.
 */
package dorsavex.web.codegen.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.ArrayList;
import java.util.List;

import dorsavex.web.codegen.json.ExtjsJsonArray;

/**
 * Base of the grid, form and tree panels. Its name is not read from XML: the id attribute gives
 * it, or the page builder numbers it.
 */
@XStreamAlias("panel")
public abstract class Panel implements NamedBean {
	public enum Type {
		GRID, FORM, TREE
	}

	@XStreamOmitField
	protected String name;
	protected String url;
	protected Store store;
	protected List<Field> fields = new ArrayList<Field>();
	protected int height;
	/**
	 * This is not read from XML. Call setPage before printActions, because the default actions can
	 * depend on the page's other panels, as PanelTest shows with the form's popup flag.
	 */
	@XStreamOmitField
	protected Page page;
	protected List<Action> actions = new ArrayList<Action>();

	public abstract Type getType();

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public Store getStore() {
		return store;
	}

	public List<Field> getFields() {
		return fields;
	}

	public List<Action> getActions() {
		return actions;
	}

	public int getHeight() {
		return height;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	/**
	 * Returns the first field with this name, or null.
	 */
	public Field findField(String name) {
		if (fields != null) {
			for (Field field : fields) {
				// The call is name.equals, so a field with no name is skipped, but a null argument
				// throws.
				if (name.equals(field.getName())) {
					return field;
				}
			}
		}
		return null;
	}

	public void init() {
	}

	public boolean isLoadAction() {
		return false;
	}

	protected void printDefaultAction(ExtjsJsonArray toolbar) {
	}

	/**
	 * The toolbar: the default actions, then one variable per own action, e.g. panel "userGrid"
	 * and action "export" give userGridExportAction.
	 */
	public String printActions(int indent) {
		ExtjsJsonArray toolbar = new ExtjsJsonArray(indent);
		printDefaultAction(toolbar);
		if (actions != null) {
			for (Action action : actions) {
				// Nothing is capitalised here, so getVarName must already give the capitalised
				// part. For example, action move.up on panel t gives tMoveUpAction.
				toolbar.putVar(name + action.getVarName() + "Action");
			}
		}
		return toolbar.toString();
	}

	/**
	 * Capitalises each dotted segment and joins them, e.g. "dept.id" gives "DeptId".
	 */
	public static String toVarName(String name) {
		String result = "";
		for (String part : name.split("\\.")) {
			// Empty segments from leading or doubled dots are skipped. For example, ".a..b" splits
			// into "", "a", "", "b" and gives "AB".
			if (part.length() > 0) {
				result += Character.toUpperCase(part.charAt(0)) + part.substring(1);
			}
		}
		return result;
	}
}

/*
 * Base definition for a field read from a field element, extended by combo box and checkbox group
 * fields. It turns the field into an Ext config object with print, JSP value text with getValue,
 * and Java getter chains with getGetMethod. Event scripts are produced through Event.print. The
 * panel back-reference is not read from XML, so getId, and the subclass code that uses panel, need
 * setPanel to have been called.
 */
package dorsavex.web.codegen.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.ArrayList;
import java.util.List;

import dorsavex.web.codegen.json.ExtjsJsonArray;
import dorsavex.web.codegen.json.ExtjsJsonObject;

@XStreamAlias("field")
public class Field {
	@XStreamAsAttribute
	protected String xtype;
	@XStreamAsAttribute
	protected String name;
	@XStreamAsAttribute
	protected String caption;
	@XStreamAsAttribute
	protected int width;
	@XStreamAsAttribute
	protected boolean sortable;
	@XStreamAsAttribute
	protected String inputType;
	@XStreamAsAttribute
	protected boolean allowBlank = true;
	
	@XStreamAsAttribute
	protected String value;

	@XStreamOmitField
	protected Panel panel;

	@XStreamImplicit
	private List<Event> events = new ArrayList<Event>();

	@XStreamAsAttribute
	private boolean initData;

	public Panel getPanel() {
		return panel;
	}

	public void setPanel(Panel panel) {
		this.panel = panel;
	}

	public String getInputType() {
		return inputType;
	}

	/**
	 * Only an inputType of exactly "hidden" counts as hidden.
	 */
	public boolean isHidden() {
		return "hidden".equals(inputType);
	}

	public void setInputType(String inputType) {
		this.inputType = inputType;
	}

	public String getName() {
		return name;
	}

	public String getCaption() {
		return caption;
	}

	public int getWidth() {
		return width;
	}

	public boolean isSortable() {
		return sortable;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}

	public boolean isAllowBlank() {
		return allowBlank;
	}

	public void setAllowBlank(boolean allowBlank) {
		this.allowBlank = allowBlank;
	}

	/**
	 * Builds a getter chain from a dotted name, so dept.name gives getDept().getName(). A null or
	 * empty name gives an empty string, and an empty segment such as a..b throws in getMethodName.
	 */
	public String getGetMethod() {
		String result = "";

		if (name != null && !"".equals(name)) {
			String ary[] = name.split("\\.");

			for (int i = 0; i < ary.length; i++) {
				result += getMethodName(ary[i]) + "()";

				if (i < ary.length - 1) {
					result += ".";
				}
			}
		}
		return result;
	}

	/**
	 * dept.name becomes dept_name; a null name throws.
	 */
	public String getCustomName() {
		return name.replace('.', '_');
	}

	/**
	 * Only the first character is uppercased. An empty string throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String getMethodName(String s) {
		return "get" + Character.toUpperCase(s.charAt(0))
				+ s.substring(1);
	}

	/**
	 * caption, width and inputType are copied only when unset (null or 0). sortable and allowBlank
	 * are always overwritten from source, since a primitive boolean has no unset value to test.
	 */
	public void copyForNull(Field source) {
		if (caption == null) {
			caption = source.caption;
		}
		if (width == 0) {
			width = source.width;
		}
		if (inputType == null) {
			inputType = source.inputType;
		}
		sortable = source.sortable;
		allowBlank = source.allowBlank;
	}

	/**
	 * Required fields get a "*" label prefix and the others "&nbsp;". allowBlank is omitted for
	 * hidden inputs, and value only when set.
	 */
	public ExtjsJsonObject print(ExtjsJsonArray columnItems) {
		// The object is appended to columnItems and also returned, so a caller such as
		// Form.printFields can add further keys like id.
		ExtjsJsonObject item = columnItems.addObject();

		item.put("name", getName());
		item.put("inputType", getInputType());
		if (isAllowBlank()) {
			item.put("fieldLabel", "&nbsp;" + getCaption());
		} else {
			item.put("fieldLabel", "*" + getCaption());
		}
		if (!isHidden()) {
			item.put("allowBlank", isAllowBlank(), true);
		}
		if(value!=null)
			item.put("value", getValue());
		return item;
	}

	public String getLabel() {
		if (isAllowBlank()) {
			return "&nbsp;" + getCaption();
		} else {
			return "*" + getCaption();
		}
	}

	/**
	 * Panel userForm and name id give userForm_id. Unlike getCustomName, a dotted name keeps its
	 * dot here.
	 */
	public String getId() {
		return panel.getName() + "_" + getName();
	}

	/**
	 * An empty hook, overridden by ComboBoxField to resolve its listener.
	 */
	public void init() {

	}

	public String getVarName() {
		return Panel.toVarName(name);
	}

	/**
	 * A value starting with $ such as ${user.name} becomes <c:out value="${user.name}"/>. Other
	 * values, including null, are returned unchanged.
	 */
	public String getValue() {
		if (value!=null && value.startsWith("$")) {
			return "<c:out value=\"" + value + "\"/>";
		} else {
			return value;
		}
	}

	public List<Event> getEvents() {
		return events;
	}

	public boolean hasEvent(String type) {
		if (findEvent(type) != null) {
			return true;
		}
		return false;
	}

	private Event findEvent(String type) {
		Event result = null;
		if (events != null && type != null) {
			for (Event e : events) {
				if (type.equals(e.getType())) {
					result = e;
					break;
				}
			}
		}
		return result;
	}

	public String printEvent(String type) {
		String result = "";
		Event event = findEvent(type);
		if (event != null) {
			result = event.print();
		}
		return result;
	}

	/**
	 * Collects the target fields of calls in the select event whose function is exactly "load".
	 * Calls without a resolved target field are skipped.
	 */
	public List<Field> getListenFields() {
		List<Field> result = new ArrayList<Field>();

		Event event = findEvent("select");
		if (event != null && event.getCalls() != null) {

			for (Call call : event.getCalls()) {
				Field field = call.getTargetField();
				if (field != null && "load".equals(call.getFunction())) {
					result.add(field);
				}
			}
		}
		return result;
	}
	
	public boolean isInitData() {
		return initData;
	}

	public String getXtype() {
		return xtype;
	}

	public void setXtype(String xtype) {
		this.xtype = xtype;
	}
}

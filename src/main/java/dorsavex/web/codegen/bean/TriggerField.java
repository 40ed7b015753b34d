/*
 * Renders a field as an Ext "trigger" input with the search trigger style, whose click handler
 * runs the action text. The label and allowBlank follow the same rules as the other field kinds.
 * valueField and displayField are only stored and exposed here.
 */
package dorsavex.web.codegen.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import dorsavex.web.codegen.json.ExtjsJsonArray;
import dorsavex.web.codegen.json.ExtjsJsonObject;

@XStreamAlias("triggerField")
public class TriggerField extends Field {
	protected String action;
	protected String valueField;
	protected String displayField;

	@Override
	public ExtjsJsonObject print(ExtjsJsonArray columnItems) {
		ExtjsJsonObject item = columnItems.addObject();
		item.put("name", getName());
		item.put("inputType", getInputType());
		if (isAllowBlank())
			item.put("fieldLabel", "&nbsp;" + getCaption());
		else
			item.put("fieldLabel", "*" + getCaption());
		if (!isHidden())
			item.put("allowBlank", isAllowBlank(), true);
		if (value != null)
			item.put("value", getValue());
		item.put("xtype", "trigger");
		item.put("triggerClass", "x-form-search-trigger");
		// The action is inserted verbatim as the function body. For example "pick()" gives "
		// function(eventObject){pick()}", and a null action gives a body of "null".
		item.putDirect("onTriggerClick", " function(eventObject){"
				+ action + "}");
		return item;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getValueField() {
		return valueField;
	}

	public void setValueField(String valueField) {
		this.valueField = valueField;
	}

	public String getDisplayField() {
		return displayField;
	}

	public void setDisplayField(String displayField) {
		this.displayField = displayField;
	}
}

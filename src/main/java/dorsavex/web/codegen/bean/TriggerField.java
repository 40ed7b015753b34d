package dorsavex.web.codegen.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import dorsavex.web.codegen.json.ExtjsJsonArray;
import dorsavex.web.codegen.json.ExtjsJsonObject;

@XStreamAlias("triggerField")
public class TriggerField extends Field {
	protected String action;
	protected String valueField;
	protected String displayField;

	/**
	 * Trigger field with a search icon. action is pasted raw into the click handler body, so it
	 * must be valid script, and a null action becomes the text "null".
	 */
	@Override
	public ExtjsJsonObject print(ExtjsJsonArray columns) {
		ExtjsJsonObject column = columns.addObject();
		column.put("name", getName());
		column.put("inputType", getInputType());
		if (isAllowBlank())
			column.put("fieldLabel", "&nbsp;" + getCaption());
		else
			column.put("fieldLabel", "*" + getCaption());
		if (!isHidden())
			column.put("allowBlank", isAllowBlank(), true);
		if (value != null)
			column.put("value", getValue());
		column.put("xtype", "trigger");
		column.put("triggerClass", "x-form-search-trigger");
		column.putDirect("onTriggerClick", " function(eventObject){"
				+ action + "}");
		return column;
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

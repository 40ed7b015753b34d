/*
 * Renders a field as an Ext checkboxgroup. print writes the same name, label, allowBlank and value
 * entries as Field.print, then builds the items array by hand as JavaScript text and stores it
 * with putDirect. getItems also fills each checkbox's vname before returning the list.
 */
package dorsavex.web.codegen.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

import dorsavex.web.codegen.json.ExtjsJsonArray;
import dorsavex.web.codegen.json.ExtjsJsonObject;

@XStreamAlias("checkBoxGroup")
public class CheckboxGroup extends Field {

	private List<CheckBox> items = new ArrayList<CheckBox>();

	@Override
	public ExtjsJsonObject print(ExtjsJsonArray columnItems) {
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
		if (value != null)
			item.put("value", getValue());

		item.put("xtype", "checkboxgroup");
		item.put("buttonText", "");

		// For two boxes A and B, where A is checked, the loop builds "{ boxLabel: 'A', name: 'a',
		// checked:true},{ boxLabel: 'B', name: 'b'},", which then gets its trailing comma trimmed
		// and is wrapped in brackets.
		String sItems = "";
		for (CheckBox checkBox : items) {
			sItems += "{ boxLabel: '";
			sItems += escape(checkBox.getCaption());
			sItems += "', ";
			sItems += "name: '";
			sItems += escape(checkBox.getName())+"'";
			// Only the exact string "true" marks a box as checked; null or any other text leaves
			// it unchecked.
			if(checkBox.getChecked()!=null && checkBox.getChecked().equals("true"))
			{
				sItems += ", checked:true";
			}
			
			sItems += "},";
		}
	
		// drop the trailing comma
		if (sItems.length() > 0) {
			// An empty list skips the trim and ends up as "[]".
			sItems=sItems.substring(0,sItems.length()-1);
		}

		sItems = "[" + sItems + "]";

		item.putDirect("items", sItems);

		return item;
	}

	/** 单引号字符串中的反斜杠和单引号加上转义符 */
	private static String escape(String s) {
		// Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
		// are not doubled again. A null input becomes the text null rather than throwing.
		return String.valueOf(s).replace("\\", "\\\\").replace("'", "\\'");
	}

	/**
	 * vname is set on every call here, so code that reads vname must get the list through this
	 * getter.
	 */
	public List<CheckBox> getItems() {
		for (CheckBox checkBox : items) {
			checkBox.setVname(Panel.toVarName(checkBox.getName()));
		}
		return items;
	}

	public void setItems(List<CheckBox> items) {
		this.items = items;
	}

}

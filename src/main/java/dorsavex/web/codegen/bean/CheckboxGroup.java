package dorsavex.web.codegen.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

import dorsavex.web.codegen.json.ExtjsJsonArray;
import dorsavex.web.codegen.json.ExtjsJsonObject;

/**
 * Renders a checkbox group whose items are written as raw script text rather than as a JSON
 * string.
 */
@XStreamAlias("checkBoxGroup")
public class CheckboxGroup extends Field {

	private List<CheckBox> items = new ArrayList<CheckBox>();

	@Override
	public ExtjsJsonObject print(ExtjsJsonArray columns) {
		ExtjsJsonObject column = columns.addObject();

		column.put("name", getName());
		column.put("inputType", getInputType());
		if (isAllowBlank()) {
			column.put("fieldLabel", "&nbsp;" + getCaption());
		} else {
			column.put("fieldLabel", "*" + getCaption());
		}
		if (!isHidden()) {
			column.put("allowBlank", isAllowBlank(), true);
		}
		if (value != null)
			column.put("value", getValue());

		column.put("xtype", "checkboxgroup");
		column.put("buttonText", "");

		String sItems = "";
		for (CheckBox cbitem : items) {
			sItems += "{ boxLabel: '";
			sItems += escape(cbitem.getCaption());
			sItems += "', ";
			sItems += "name: '";
			sItems += escape(cbitem.getName())+"'";
			// Only the exact string "true" marks an item as checked.
			if(cbitem.getChecked()!=null && cbitem.getChecked().equals("true"))
			{
				sItems += ", checked:true";
			}
			
			sItems += "},";
		}
	
		// drop the trailing comma
		if (sItems.length() > 0) {
			sItems=sItems.substring(0,sItems.length()-1);
		}

		sItems = "[" + sItems + "]";

		// Written unquoted so the client receives an array, e.g. [{ boxLabel: 'A', name: 'a'}].
		column.putDirect("items", sItems);

		return column;
	}

	/** 单引号字符串中的反斜杠和单引号加上转义符 */
	private static String escape(String s) {
		return String.valueOf(s).replace("\\", "\\\\").replace("'", "\\'");
	}

	public List<CheckBox> getItems() {
		// Side effect: every call refreshes each item's vname from its current name.
		for (CheckBox cbitem : items) {
			cbitem.setVname(Panel.toVarName(cbitem.getName()));
		}
		return items;
	}

	public void setItems(List<CheckBox> items) {
		this.items = items;
	}

}

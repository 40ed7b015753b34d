/*
 * Defines a form panel and lays out its fields as Ext column panels. printFields deals visible
 * fields round-robin across the columns, while hidden fields all go to the first column without
 * using a slot. It derives a height from the row count when none is set. init copies the form URL
 * into a store that has none, and the default toolbar gets Save, Load and Return action variables.
 * A popup form reports no load action.
 */
package dorsavex.web.codegen.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

import dorsavex.web.codegen.json.ExtjsJsonArray;
import dorsavex.web.codegen.json.ExtjsJsonObject;

@XStreamAlias("form")
public class Form extends Panel {
	private int labelWidth;
	private boolean popup;
	
	@Override
	public boolean isLoadAction() {
		return !popup;
	}
	
	public boolean isPopup() {
		return popup;
	}

	public void setPopup(boolean popup) {
		this.popup = popup;
	}

	public int getLabelWidth() {
		if (labelWidth == 0) {
			// A labelWidth of 0 is treated as unset and falls back to 80.
			return 80;
		}
		return labelWidth;
	}

	public void setLabelWidth(int labelWidth) {
		this.labelWidth = labelWidth;
	}

	@Override
	public Type getType() {
		return Type.FORM;
	}

	public String printFields(int indent) {
		return printFields(indent, 2);
	}

	public String printFields(int indent, int columnNum) {
		ExtjsJsonArray panels = new ExtjsJsonArray(indent);

		// Any column count outside 1 to 4 falls back to 2.
		if (columnNum <= 0 || columnNum > 4)
			columnNum = 2;
		List[] columnList = new List[columnNum];
		for (int index = 0; index < columnNum; index++) {
			columnList[index] = new ArrayList();
		}

		int rowCount = 0;

		int index = 0;
		// With 5 visible fields and 2 columns, column 0 gets fields 1, 3 and 5, column 1 gets
		// fields 2 and 4, and rowCount is 3. Hidden fields change neither index nor rowCount.
		for (Field field : fields) {
			if (field.isHidden()) {
				columnList[0].add(field);
			} else {
				if (index == 0) {
					rowCount++;
				}
				columnList[index].add(field);

				if (++index >= columnNum)
					index = 0;
			}
		}

		// For 3 rows, an unset height becomes 3*30+50 = 140.
		if (height == 0)
			height = rowCount * 30 + 50;

		for (int columnIndex = 0; columnIndex < columnNum; columnIndex++) {
			ExtjsJsonObject panel = panels.addObject();
			// With 3 columns this writes 0.3333333333333333.
			panel.putDirect("columnWidth", String.valueOf(1.0 / columnNum));
			panel.put("layout", "form");
			panel.put("labelWidth", getLabelWidth());
			panel.put("defaultType", "textfield");
			panel.addObject("defaults").put("width", 180)
					.put("msgTarget", "side");

			ExtjsJsonArray columnItems = panel.addArray("items");

			List columnFields = columnList[columnIndex];

			for (int fieldIndex = 0; fieldIndex < columnFields.size(); fieldIndex++) {
				Field field = (Field) columnFields.get(fieldIndex);
				ExtjsJsonObject item = field.print(columnItems);
				// Fields that return null from print, such as combo boxes, get no id here.
				if (item != null) {
					item.put("id", field.getId());
				}
			}

		}
		return panels.toString();
	}

	@Override
	public void init() {
		if (store != null) {
			// The store's own URL is kept when it has one; the form URL is used only as a
			// fallback.
			if (url != null && store.getUrl() == null) {
				store.setUrl(url);
			}
		}
	}

	@Override
	protected void printDefaultAction(ExtjsJsonArray toolbar) {
		// A form named userForm pushes userFormSaveAction, userFormLoadAction and
		// userFormReturnAction.
		toolbar.putVar(name + "SaveAction");
		toolbar.putVar(name + "LoadAction");
		toolbar.putVar(name + "ReturnAction");
	}

}

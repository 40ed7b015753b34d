/*
 * Defines a combo box field that is printed as a reference to a variable named after its panel and
 * field rather than as inline config. printStoreData turns keyValues into a nested array of
 * key/value pairs. init resolves the listener attribute into listenFields through the owning
 * panel, so the panel must be set first. getUrl derives a per-field URL from the panel URL.
 * getGetValueField and getGetDisplayField build getter-call text.
 */
package dorsavex.web.codegen.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.ArrayList;
import java.util.List;

import dorsavex.web.codegen.json.ExtjsJsonArray;
import dorsavex.web.codegen.json.ExtjsJsonObject;

@XStreamAlias("comboBox")
public class ComboBoxField extends Field {
	@XStreamAsAttribute
	private boolean editable;

	private List<KeyValue> keyValues = new ArrayList<KeyValue>();

	@XStreamAsAttribute
	private String listener;

	@XStreamAsAttribute
	private String valueField;
	@XStreamAsAttribute
	private String displayField;
	@XStreamAsAttribute
	private String tableObj;
	
	@XStreamOmitField
	private List<Field> listenFields = new ArrayList<Field>();

	public boolean isComboBox() {
		return true;
	}

	@Override
	public ExtjsJsonObject print(ExtjsJsonArray columnItems) {
		// Pushes the variable panelName_customName, for example userForm_dept_id for the field
		// dept.id, and returns null so that Form.printFields does not add an id to it.
		columnItems.putVar(panel.name + "_" + getCustomName());
		return null;
	}

	/**
	 * Each key/value pair becomes an inner array holding the key and then the value, in list
	 * order.
	 */
	public String printStoreData(int indent) {
		ExtjsJsonArray storeData = new ExtjsJsonArray(indent);

		for (KeyValue keyValue : keyValues) {
			ExtjsJsonArray dataItem = storeData.addArray();
			dataItem.setNewLine(false);
			dataItem.put(keyValue.getKey()).put(keyValue.getValue());
		}

		return storeData.toString();
	}

	public List<KeyValue> getKeyValues() {
		return keyValues;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public String getUrl() {
		// Only the first ".do" is replaced. Panel URL user/list.do with name dept gives
		// user/list_dept.do, and a URL without ".do" is returned unchanged.
		return panel.getUrl().replaceFirst("\\.do", "_" + name + ".do");
	}

	/**
	 * Overrides the select-event lookup in Field: this list comes only from init and
	 * setListenFields.
	 */
	@Override
	public List<Field> getListenFields() {
		return listenFields;
	}

	public void setListenFields(List<Field> listenFields) {
		this.listenFields = listenFields;
	}

	public String getListener() {
		return listener;
	}

	public void setListener(String listener) {
		this.listener = listener;
	}

	/**
	 * Needs panel to be set. An unknown listener name prints a message instead of throwing, and
	 * each call appends the found field again.
	 */
	@Override
	public void init() {

		if (listener != null) {
			Field field = panel.findField(listener);
			if (field != null) {
				// Rebuilds the list if it was set to null, for example through
				// setListenFields(null).
				if (listenFields == null) {
					listenFields = new ArrayList<Field>();
				}
				listenFields.add(field);
			} else {
				System.out.println("not find field:" + listener);
			}
		}

	}

	public String getValueField() {
		return valueField;
	}

	public void setValueField(String valueField) {
		this.valueField = valueField;
	}

	/**
	 * The valueField deptId gives getDeptId(). A null or empty valueField throws inside
	 * getMethodName.
	 */
	public String getGetValueField() {
		return getMethodName(valueField) + "()";
	}

	public String getDisplayField() {
		return displayField;
	}

	public String getGetDisplayField() {
		return getMethodName(displayField) + "()";
	}

	public void setDisplayField(String displayField) {
		this.displayField = displayField;
	}

	public String getTableObj() {
		return tableObj;
	}

	public void setTableObj(String tableObj) {
		this.tableObj = tableObj;
	}
}

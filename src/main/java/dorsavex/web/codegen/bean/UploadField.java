package dorsavex.web.codegen.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import dorsavex.web.codegen.json.ExtjsJsonArray;
import dorsavex.web.codegen.json.ExtjsJsonObject;

@XStreamAlias("upload")
public class UploadField extends Field {

	/**
	 * Label and allowBlank follow the same rules as the other fields. The button has no text, only
	 * the upload-icon class.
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
		column.put("buttonText", "");
		column.putDirect("buttonCfg", "{iconCls: 'upload-icon'}");
		return column;
	}

}

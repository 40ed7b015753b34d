/*
 * Renders a file upload field with an empty button text and an icon class set through a raw
 * buttonCfg object. Its label and allowBlank handling are the same as the other field kinds.
 */
package dorsavex.web.codegen.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import dorsavex.web.codegen.json.ExtjsJsonArray;
import dorsavex.web.codegen.json.ExtjsJsonObject;

@XStreamAlias("upload")
public class UploadField extends Field {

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
		// buttonCfg is written with putDirect, so the object literal is emitted as script rather
		// than quoted.
		item.put("buttonText", "");
		item.putDirect("buttonCfg", "{iconCls: 'upload-icon'}");
		return item;
	}

}

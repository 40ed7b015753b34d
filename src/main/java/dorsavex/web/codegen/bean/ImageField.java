/*
 * Renders an image field as an Ext "box" component whose element is an img tag with an empty src.
 * The label gets a "*" prefix when the field is required and "&nbsp;" when it is not.
 */
package dorsavex.web.codegen.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import dorsavex.web.codegen.json.ExtjsJsonArray;
import dorsavex.web.codegen.json.ExtjsJsonObject;

@XStreamAlias("image")
public class ImageField extends Field {

	@Override
	public ExtjsJsonObject print(ExtjsJsonArray columnItems) {
		ExtjsJsonObject item = columnItems.addObject();
		item.put("name", getName());
		item.put("inputType", getInputType());
		if (isAllowBlank())
			item.put("fieldLabel", "&nbsp;" + getCaption());
		else
			item.put("fieldLabel", "*" + getCaption());
		// allowBlank is written only for visible fields; a hidden field's label prefix still
		// follows allowBlank.
		if (!isHidden())
			item.put("allowBlank", isAllowBlank(), true);
		if (value != null)
			item.put("value", getValue());
		item.put("xtype", "box");
		item.putDirect("autoWidth", "true");
		item.putDirect("autoEl", "{tag: 'img', src: ''}");
		return item;
	}

}

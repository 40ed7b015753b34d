package dorsavex.web.codegen.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import dorsavex.web.codegen.json.ExtjsJsonArray;
import dorsavex.web.codegen.json.ExtjsJsonObject;

/**
 * Image field rendered as a non-editable box.
 */
@XStreamAlias("image")
public class ImageField extends Field {

	/**
	 * Required fields get a "*" label prefix and optional ones a non-breaking space. allowBlank is
	 * written only for visible fields.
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
		column.put("xtype", "box");
		column.putDirect("autoWidth", "true");
		column.putDirect("autoEl", "{tag: 'img', src: ''}");
		return column;
	}

}

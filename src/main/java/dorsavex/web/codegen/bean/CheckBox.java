/*
 * Holds one checkbox item read from its caption, name and checked attributes. All three stay as
 * plain strings, so checked keeps whatever text the XML gives. Only vname can change after
 * reading.
 */
package dorsavex.web.codegen.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

/**
 * One item of a checkBoxGroup. vname is not read from XML: CheckboxGroup.getItems sets it.
 */
@XStreamAlias("checkBox")
public class CheckBox {
	@XStreamAsAttribute
	private String caption;
	@XStreamAsAttribute
	private String name;
	@XStreamAsAttribute
	private String checked;
	@XStreamOmitField
	private String vname;

	public String getCaption() {
		return caption;
	}

	public String getName() {
		return name;
	}

	public String getChecked() {
		return checked;
	}

	public String getVname() {
		return vname;
	}

	public void setVname(String vname) {
		this.vname = vname;
	}
}

/*
 * A pair read from the key and value attributes of a keyValue element. It has no setters, so
 * XStream fills both fields by reflection.
 */
package dorsavex.web.codegen.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * One fixed option of a comboBox: the key is posted, the value is shown.
 */
@XStreamAlias("keyValue")
public class KeyValue {
	@XStreamAsAttribute
	private String key;
	@XStreamAsAttribute
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}

/*
 * Holds a name/value pair read from a param element. When targetField is set, Event.print reads
 * the value from that field at run time and ignores the literal value.
 */
package dorsavex.web.codegen.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

@XStreamAlias("param")
public class CallParam {
	@XStreamAsAttribute
	private String name;
	@XStreamAsAttribute
	private String value;
	/**
	 * Whenever targetField is set, this must be set too, because Event.print calls
	 * getTargetPanel().getType() in that case.
	 */
	@XStreamOmitField
	private Panel targetPanel;
	@XStreamOmitField
	private Field targetField;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public Panel getTargetPanel() {
		return targetPanel;
	}

	public Field getTargetField() {
		return targetField;
	}

	public void setTargetPanel(Panel targetPanel) {
		this.targetPanel = targetPanel;
	}

	public void setTargetField(Field targetField) {
		this.targetField = targetField;
	}
}

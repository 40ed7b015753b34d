/*
 * Holds one call inside an event. The function and target come from attributes, params come from
 * implicit param children, and content comes from a child element. targetPanel and targetField are
 * not read from XML and are filled through the setters. Event.print reads all of these to emit
 * JavaScript, choosing a script, redirect or load form from isScript and isRedirect.
 */
package dorsavex.web.codegen.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("call")
public class Call {
	public static final String FUNCTION_REDIRECT = "redirect";
	public static final String FUNCTION_SCRIPT = "script";

	@XStreamAsAttribute
	private String function;
	@XStreamAsAttribute
	private String target;

	/**
	 * These references are excluded from XML and must be set before Event.print runs, because it
	 * dereferences them.
	 */
	@XStreamOmitField
	private Panel targetPanel;
	@XStreamOmitField
	private Field targetField;

	@XStreamImplicit
	private List<CallParam> params = new ArrayList<CallParam>();
	private String content;

	public List<CallParam> getParams() {
		return params;
	}

	public String getContent() {
		return content;
	}

	public String getFunction() {
		return function;
	}

	public String getTarget() {
		return target;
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

	/**
	 * The constant is compared first, so a call with no function attribute returns false instead
	 * of throwing.
	 */
	public boolean isRedirect() {
		return FUNCTION_REDIRECT.equals(function);
	}

	public boolean isScript() {
		return FUNCTION_SCRIPT.equals(function);
	}
}

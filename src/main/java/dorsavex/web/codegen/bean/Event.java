/*
 * Holds one event type and its ordered calls, and turns them into a JavaScript snippet. print
 * concatenates output for each call in turn. A script call inserts its content verbatim. A
 * redirect declares variables for field-backed params, then assigns window.location.href through a
 * JSTL c:url with a query string. Any other function declares the same variables and calls the
 * LoadAction of the target field or panel with them. Every target panel and field reference must
 * be resolved on the calls and params before print runs.
 */
package dorsavex.web.codegen.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("event")
public class Event {
	@XStreamAsAttribute
	private String type;

	@XStreamImplicit
	private List<Call> calls = new ArrayList<Call>();

	public String getType() {
		return type;
	}

	public List<Call> getCalls() {
		return calls;
	}

	public String print() {
		String result = "";

		if (getCalls() != null) {
			for (Call call : getCalls()) {
				if (call.isScript()) {
					if (call.getContent() != null)
						result += call.getContent();
				} else if (call.isRedirect()) {
					if (call.getParams() != null) {
						for (CallParam param : call.getParams()) {
							// The variable is named after the field id. A grid panel reads its
							// value with Ext.app.getSelectedValue(panelName,'fieldName'), and any
							// other panel reads it with Ext.getCmp(id).getValue().
							if (param.getTargetField() != null) {
								result += "var "
										+ param.getTargetField().getId();

								Panel.Type panelType = param.getTargetPanel()
										.getType();
								if (panelType == Panel.Type.GRID) {
									result += "=Ext.app.getSelectedValue("
											+ param.getTargetPanel().getName()
											+ ",'"
											+ param.getTargetField().getName()
											+ "');\r\n";
								} else {
									result += "=Ext.getCmp('"
											+ param.getTargetField().getId()
											+ "').getValue();\r\n";
								}
							}
						}
					}
					// For target /user/edit.do, field param id on panel userForm and literal param
					// mode=view, the output is window.location.href='<c:url
					// value="/user/edit.do"/>' + '?__null=' + '&id=' + userForm_id + '&mode=view';
					result += "window.location.href='<c:url value=\""
							+ call.getTarget() + "\"/>'";

					// params starts as an empty list, so this branch usually runs and adds
					// ?__null= even when there are no params.
					if (call.getParams() != null) {
						// The placeholder __null opens the query string so every real param can
						// start with '&'. It is skipped when the target already contains '?'.
						if (call.getTarget().indexOf('?') < 0) {
							result += " + '?__null='";
						}
						for (CallParam param : call.getParams()) {
							result += " + '&" + param.getName();
							if (param.getTargetField() != null) {
								result += "=' + "
										+ param.getTargetField().getId();
							} else {
								result += "=" + param.getValue() + "'";
							}
						}
					}
					result += ";\r\n";
				} else {

					// Collects the field-backed variable ids as a comma-separated argument list,
					// for example userForm_id,userForm_type after the trailing comma is removed.
					String functionParam = "";
					if (call.getParams() != null) {
						for (CallParam param : call.getParams()) {
							if (param.getTargetField() != null) {
								result += "var "
										+ param.getTargetField().getId();

								Panel.Type panelType = param.getTargetPanel()
										.getType();
								if (panelType == Panel.Type.GRID) {
									result += "=Ext.app.getSelectedValue("
											+ param.getTargetPanel().getName()
											+ ",'"
											+ param.getTargetField().getName()
											+ "');\r\n";
								} else {
									result += "=Ext.getCmp('"
											+ param.getTargetField().getId()
											+ "').getValue();\r\n";
								}

								functionParam += param.getTargetField().getId()
										+ ",";
							}
						}
						if (!functionParam.equals("")) {
							functionParam = functionParam.substring(0,
									functionParam.length() - 1);
						}
					}

					// A target field wins over the panel: panel userForm with a field whose var
					// name is Dept calls userFormDeptLoadAction.execute(...). With neither target,
					// only the variable declarations are emitted.
					if (call.getTargetField() != null) {
						result += call.getTargetPanel().getName()
								+ call.getTargetField().getVarName() + "LoadAction.execute(" + functionParam
								+ ");\r\n";
					} else if (call.getTargetPanel() != null) {
						result += call.getTargetPanel().getName()
								+ "LoadAction.execute(" + functionParam + ");\r\n";
					}
				}

			}
		}
		return result;
	}
}

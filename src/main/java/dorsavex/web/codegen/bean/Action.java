/*
 * Maps an XML action element through XStream: its name, caption, flags and icon come from
 * attributes, and its nested event elements are collected into the events list. findEvent picks
 * the first event whose type matches. hasEvent and printEvent both build on it, and printEvent
 * returns that event's generated script, or an empty string when there is none.
 */
package dorsavex.web.codegen.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("action")
public class Action {
	@XStreamAsAttribute
	private String name;
	@XStreamAsAttribute
	private String caption;
	@XStreamAsAttribute
	private boolean disabled;
	@XStreamAsAttribute
	private boolean hidden;
	@XStreamAsAttribute
	private String icon;
	
	@XStreamImplicit
	private List<Event> events=new ArrayList<Event>();
	/**
	 * These three fields carry no XStream attribute annotation, so XStream reads them as child
	 * elements rather than attributes.
	 */
	private String script;
	private boolean confirm;
	private String confirmTitle;
	public String getConfirmTitle() {
		return confirmTitle;
	}
	public boolean isConfirm() {
		return confirm;
	}
	public String getName() {
		return name;
	}
	public String getCaption() {
		return caption;
	}
	public boolean isDisabled() {
		return disabled;
	}
	public boolean isHidden() {
		return hidden;
	}
	public String getIcon() {
		return icon;
	}
	public String getVarName(){
		return Panel.toVarName(name);
	}
	public String getScript() {
		return script;
	}
	public List<Event> getEvents() {
		return events;
	}

	public boolean hasEvent(String type) {
		if (findEvent(type) != null) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the first match only, so a later event with the same type is ignored. A null list or
	 * a null type yields null.
	 */
	private Event findEvent(String type) {
		Event result = null;
		if (events != null && type != null) {
			for (Event e : events) {
				if (type.equals(e.getType())) {
					result = e;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Falls back to an empty string when no event matches, so callers can concatenate the result
	 * without a null check.
	 */
	public String printEvent(String type) {
		String result = "";
		Event event = findEvent(type);
		if (event != null) {
			result = event.print();
		}
		return result;
	}
}

/*
 * Layout is a tree of layout nodes read from XML. printViewport wraps the root in an Ext.Viewport
 * object and prints each node recursively. Inner nodes print their children as items. A leaf node
 * names one of the page's panels and puts that panel's variable in its items.
 */
package dorsavex.web.codegen.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

import dorsavex.web.codegen.json.ExtjsJsonArray;
import dorsavex.web.codegen.json.ExtjsJsonNull;
import dorsavex.web.codegen.json.ExtjsJsonObject;

@XStreamAlias("layout")
public class Layout {
	@XStreamAsAttribute
	private String type;

	@XStreamAsAttribute
	private String title;

	@XStreamAsAttribute
	private String region;

	@XStreamAsAttribute
	private String panel;

	@XStreamAsAttribute
	private boolean border;

	@XStreamAsAttribute
	private int width;

	@XStreamAsAttribute
	private int height;

	@XStreamImplicit
	private List<Layout> children = new ArrayList<>();

	public String printViewport(int indent, Page page) {
		ExtjsJsonNull result = new ExtjsJsonNull(indent);
		ExtjsJsonObject viewport = result.addObject("viewport", "Ext.Viewport");
		print(viewport, page);

		return result.toString();
	}

	/**
	 * Sets the layout from type. A null type becomes "fit", "tab" becomes a tabpanel with
	 * activeItem 0, and any other value is used as the layout name.
	 */
	private void print(ExtjsJsonObject viewport, Page page) {
		if (type == null)
			viewport.put("layout", "fit");
		else if ("tab".equals(type)) {
			viewport.put("xtype", "tabpanel");
			viewport.put("activeItem", 0, -1);
		} else
			viewport.put("layout", type);
		viewport.put("border", border, true);
		viewport.put("region", region);
		viewport.put("height", height);
		viewport.put("width", width);
		viewport.put("title", title);
		// A node with no children is a leaf. If its panel is found, a height of 0 falls back to
		// the panel's height. If no panel has that name, a message is printed and no items are
		// emitted.
		if (children == null || children.size() <= 0) {
			Panel p = page.getPanel(panel);
			if (p != null) {
				if (height == 0)
					viewport.put("height", p.getHeight());
				viewport.putDirect("items", p.getName());
			} else
				System.out.println("panel is null " + panel);
		} else {
			// Each child writes into its own object in this node's items array, so nesting in the
			// XML matches nesting in the output.
			ExtjsJsonArray items = viewport.addArray("items");
			for (Layout layout : children) {
				ExtjsJsonObject item = items.addObject();
				layout.print(item, page);
			}
		}
	}

}

/*
 * Page is the root of the XML model and holds stores, panels (read from the "views" element) and
 * an optional layout. The path and name fields are omitted from the XML and must be set in code.
 * resetUrl then builds the url from them. The page prints the viewport script and the start-up
 * load calls. Panels use it to find each other by name or by store.
 */
package dorsavex.web.codegen.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.ArrayList;
import java.util.List;

import dorsavex.web.codegen.json.ExtjsJsonArray;
import dorsavex.web.codegen.json.ExtjsJsonNull;
import dorsavex.web.codegen.json.ExtjsJsonObject;

@XStreamAlias("page")
public class Page {
	@XStreamAsAttribute
	private String type;
	@XStreamAsAttribute
	private String title;

	@XStreamOmitField
	private String xmlFile;

	@XStreamOmitField
	private String packageName;
	@XStreamOmitField
	private String className;
	@XStreamOmitField
	private String jspName;
	@XStreamOmitField
	private String jspPath;
	@XStreamOmitField
	private String javaPath;

	private List<Store> stores;

	@XStreamAlias("views")
	private List<Panel> panels = new ArrayList<>();
	private Layout layout;
	@XStreamOmitField
	private String url;

	public String getJavaPath() {
		return javaPath;
	}

	public void setJavaPath(String javaPath) {
		this.javaPath = javaPath;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getClassName() {
		return className;
	}

	public String getJspName() {
		return jspName;
	}

	public String getJspPath() {
		return jspPath;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setJspName(String jspName) {
		this.jspName = jspName;
	}

	public void setJspPath(String jspPath) {
		this.jspPath = jspPath;
	}

	public String getXmlFile() {
		return xmlFile;
	}

	public void setXmlFile(String xmlFile) {
		this.xmlFile = xmlFile;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<Panel> getPanels() {
		return panels;
	}

	public void setPanels(List<Panel> panels) {
		this.panels = panels;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<Store> getStores() {
		return stores;
	}

	public void setStores(List<Store> stores) {
		this.stores = stores;
	}

	public void resetUrl() {
		// Plain concatenation. With jspPath "/admin/" and jspName "user" the url is
		// "/admin/user.do". A field that is still unset appears as "null", so both must be set
		// first.
		this.url = jspPath + jspName + ".do";
	}

	public String getUrl() {
		return url;
	}

	public String printViewport(int indent) {
		// An explicit layout wins. Otherwise the viewport is derived from the panels, leaving out
		// forms and grids marked as popups.
		if (layout != null) {
			return layout.printViewport(indent, this);
		} else {
			List<Panel> layoutPanels = new ArrayList<>();
			for (Panel panel : panels) {
				if ((!((panel instanceof Form) && ((Form) panel).isPopup()))
						&& (!((panel instanceof Grid) && ((Grid) panel).isPopup())))
					layoutPanels.add(panel);
			}
			ExtjsJsonNull result = new ExtjsJsonNull(indent);
			// If every panel is a popup, the result has no viewport at all.
			if (layoutPanels.size() > 0) {
				ExtjsJsonObject viewport = result.addObject("viewport",
						"Ext.Viewport");
				// Two or more panels get a border layout. With a grid then a form, the grid is
				// centre and the form is south. A form that comes before any grid is north
				// instead.
				if (layoutPanels.size() > 1) {
					viewport.put("layout", "border");
					viewport.put("border", false, true);
					ExtjsJsonArray items = viewport.addArray("items");
					boolean firstSet = true;
					// with more than two panels, the first grid or form opens a nested border layout
					boolean nestLayout = layoutPanels.size() > 2;
					// With tree, grid, form (three panels) the tree goes west at width 200. The
					// grid's item becomes a centre border container, and items is pointed at its
					// nested array. The grid then sits centre in that array and the later form
					// goes south inside it.
					for (Panel panel : layoutPanels) {
						ExtjsJsonObject item = items.addObject();
						switch (panel.getType()) {
						case GRID:
							firstSet = false;
							if (nestLayout) {
								item.put("region", "center");
								item.put("layout", "border");
								items = item.addArray("items");
								item = items.addObject();
								nestLayout = false;
							}
							item.put("region", "center");
							break;
						case FORM:
							if (firstSet) {
								if (nestLayout) {
									item.put("region", "center");
									item.put("layout", "border");
									items = item.addArray("items");
									item = items.addObject();
									nestLayout = false;
								}
								item.put("region", "north");
							} else
								item.put("region", "south");
							item.put("height", panel.getHeight());
							break;
						case TREE:
							item.put("region", "west");
							item.put("width", 200);
							break;
						}
						// Panel types not handled by the switch get only this fit layout and their
						// items.
						item.put("layout", "fit");
						item.putDirect("items", panel.getName());
					}
				} else {
					// A single panel fills the viewport with a fit layout.
					viewport.put("layout", "fit");
					viewport.put("border", false, true);
					ExtjsJsonArray items = viewport.addArray("items");
					for (Panel panel : layoutPanels) {
						items.putVar(panel.getName());
					}
				}
			}
			return result.toString();
		}
	}

	/**
	 * Matches on store identity, not equality, and returns the first panel of the given type. A
	 * null store gives null.
	 */
	public Panel findStorePanel(Store store, Panel.Type type) {
		Panel result = null;
		if (store != null)
			for (Panel panel : panels) {
				if (panel.getType() == type && panel.getStore() == store) {
					result = panel;
					break;
				}
			}
		return result;
	}

	public Panel getPanel(String panelName) {
		Panel result = null;
		for (Panel panel : panels) {
			// equals is called on panelName, so panelName must not be null.
			if (panelName.equals(panel.getName())) {
				result = panel;
				break;
			}
		}
		return result;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Writes one LoadAction call per panel that asks for one. It then writes one call per field
	 * flagged for initial data, named from the panel name plus the field's variable name.
	 */
	public String printInitData(int indent) {
		ExtjsJsonNull result = new ExtjsJsonNull(indent);
		for (Panel panel : panels) {
			if (panel.isLoadAction())
				result.writeLine(panel.name + "LoadAction.execute();");
			for (Field field : panel.fields) {
				if (field.isInitData()) {
					result.writeLine(panel.name + field.getVarName()
							+ "LoadAction.execute();");
				}
			}
		}
		return result.toString();
	}
}

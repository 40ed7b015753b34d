/*
 * Tree maps a "tree" XML element to a Panel of type TREE with display flags. By default the root
 * is hidden, lines are off, single expand is on and arrows are used. Its toolbar always offers new
 * and delete. Edit is offered only when a popup form shares its store.
 */
package dorsavex.web.codegen.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import dorsavex.web.codegen.json.ExtjsJsonArray;

@XStreamAlias("tree")
public class Tree extends Panel {
	private boolean rootVisible = false;
	private boolean lines = false;
	private boolean singleExpand = true;
	private boolean useArrows = true;
	private String rootText;

	public String getRootText() {
		return rootText;
	}

	public void setRootText(String rootText) {
		this.rootText = rootText;
	}

	public boolean isRootVisible() {
		return rootVisible;
	}

	public void setRootVisible(boolean rootVisible) {
		this.rootVisible = rootVisible;
	}

	public boolean isLines() {
		return lines;
	}

	public void setLines(boolean lines) {
		this.lines = lines;
	}

	public boolean isSingleExpand() {
		return singleExpand;
	}

	public void setSingleExpand(boolean singleExpand) {
		this.singleExpand = singleExpand;
	}

	public boolean isUseArrows() {
		return useArrows;
	}

	public void setUseArrows(boolean useArrows) {
		this.useArrows = useArrows;
	}

	@Override
	public Type getType() {
		return Panel.Type.TREE;
	}

	@Override
	protected void printDefaultAction(ExtjsJsonArray toolbar) {
		toolbar.putVar(name + "NewAction");
		// findStorePanel matches the store by identity. The cast assumes the FORM-type panel it
		// returns is a Form.
		Form form = (Form) page.findStorePanel(store, Panel.Type.FORM);
		if (form != null && form.isPopup()) {
			toolbar.putVar(name + "EditAction");
		}
		toolbar.putVar(name + "DeleteAction");
	}

}

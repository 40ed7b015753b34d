/*
 * Grid maps a "grid" XML element to a Panel that always reports the GRID type and always asks for
 * a load action at page start. printColumns turns its fields into Ext column definitions. init
 * passes the grid's url to its store. The toolbar always gets variables for new, edit and delete
 * actions, each built from the panel name.
 */
package dorsavex.web.codegen.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import dorsavex.web.codegen.json.ExtjsJsonArray;
import dorsavex.web.codegen.json.ExtjsJsonObject;

@XStreamAlias("grid")
public class Grid extends Panel {
	/**
	 * Kept as a string attribute, not a boolean, so it is written to the XML as given; it defaults
	 * to "false".
	 */
	@XStreamAsAttribute
	protected String readonly = "false";
	private boolean popup;
	private int pageSize=10;

	public boolean isPopup() {
		return popup;
	}

	public void setPopup(boolean popup) {
		this.popup = popup;
	}

	@Override
	public boolean isLoadAction() {
		return true;
	}

	public boolean isGridType() {
		return true;
	}

	@Override
	public Type getType() {
		return Panel.Type.GRID;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * Inserts "_del" before the first dot of the url. For example "user.do" splits into ["user",
	 * "do"] and becomes "user_del.do", and "a.b.c" becomes "a_del.b.c". A url with no dot, or a
	 * null url, gives null.
	 */
	public String getDeleteUrl(){
		String result=null;
		if(url!=null){
			String[] ary=url.split("\\.");
			if(ary.length>1){
				result=ary[0]+"_del"+url.substring(ary[0].length());
			}
		}
		return result;
	}
	
	/**
	 * Builds one column object per field, in field order, using the caption as header and the
	 * custom name as dataIndex. sortable is passed with an extra false argument, the same form
	 * other fields use with true.
	 */
	public String printColumns(int indent) {
		ExtjsJsonArray columns = new ExtjsJsonArray(indent);
		for (Field field : fields) {
			ExtjsJsonObject column = columns.addObject();
			column.put("header", field.getCaption());
			column.put("width", field.getWidth());
			column.put("sortable", field.isSortable(), false);
			column.put("dataIndex", field.getCustomName());
		}
		return columns.toString();
	}

	@Override
	public void init() {
		// Both must be set, so a grid without a store or url leaves the store's own url unchanged.
		if (store != null && url != null) {
			store.setUrl(url);
		}
	}

	@Override
	protected void printDefaultAction(ExtjsJsonArray toolbar) {
		toolbar.putVar(name + "NewAction");
		toolbar.putVar(name + "EditAction");
		toolbar.putVar(name + "DeleteAction");
	}

	public String getReadonly() {
		return readonly;
	}

	public void setReadonly(String readonly) {
		this.readonly = readonly;
	}

}

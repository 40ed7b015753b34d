/*
 * Store describes a data store: its domain class, url, fields and primary key. It also holds
 * optional links to a master store and field, and to a parent key and field. The name is omitted
 * from the XML, so it is set in code through NamedBean. printFields renders the field names as a
 * record definition.
 */
package dorsavex.web.codegen.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.ArrayList;
import java.util.List;

import dorsavex.web.codegen.json.ExtjsJsonArray;
import dorsavex.web.codegen.json.ExtjsJsonObject;

@XStreamAlias("store")
public class Store implements NamedBean {
	private String domain;
	@XStreamOmitField
	private String name;
	private String url;
	/**
	 * Starts empty. setFields can replace the list, and printFields iterates it without a null
	 * check.
	 */
	private List<Field> fields = new ArrayList<Field>();

	private String primaryKey;
	private Store masterStore;
	private Field masterField;
	private String masterKey;
	private String parentKey;
	private Field parentField;

	public String getParentKey() {
		return parentKey;
	}

	public Field getParentField() {
		return parentField;
	}

	public void setParentKey(String parentKey) {
		this.parentKey = parentKey;
	}

	public void setParentField(Field parentField) {
		this.parentField = parentField;
	}

	public String getMasterKey() {
		return masterKey;
	}

	public void setMasterKey(String masterKey) {
		this.masterKey = masterKey;
	}

	public Field getMasterField() {
		return masterField;
	}

	public void setMasterField(Field masterField) {
		this.masterField = masterField;
	}

	public Store getMasterStore() {
		return masterStore;
	}

	public void setMasterStore(Store masterStore) {
		this.masterStore = masterStore;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPrimaryKey() {
		return primaryKey;
	}

	public List<Field> getFields() {
		return fields;
	}

	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}

	public void setFields(List<Field> fields) {
		this.fields = fields;
	}

	public String getDomain() {
		return domain;
	}

	/**
	 * Returns the last dot-separated part of the domain, so "a.b.User" gives "User" and a domain
	 * with no dot gives itself. A domain of only dots splits to nothing and yields null.
	 */
	public String getDomainName() {
		String result = null;
		if (domain != null) {
			String[] ary = domain.split("\\.");
			if (ary.length > 0)
				result = ary[ary.length - 1];
		}
		return result;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public String printFields(int indent) {
		ExtjsJsonArray columns = new ExtjsJsonArray(indent);

		for (Field field : fields) {
			ExtjsJsonObject column = columns.addObject();
			// Each column object is set to stay on one line before its single name entry is added.
			column.setNewLine(false);
			column.put("name", field.getCustomName());
		}
		// end is called before toString so the array is closed in the output.
		columns.end();

		return columns.toString();
	}
}

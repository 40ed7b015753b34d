/*
 * Writes one object literal, wrapped as the constructor call 'new clazz({...})' when both a name
 * and a class are given. The opening text is deferred until the first property, or until end for
 * an empty object. Each property then gets a comma when needed, a line break and indent, and its
 * key. Child objects and arrays share the writer, sit one level deeper, and are closed by the next
 * property or by end.
 */
package dorsavex.web.codegen.json;

import java.io.StringWriter;

public class ExtjsJsonObject extends ExtjsJsonBase {

	private String name;
	private String clazz;
	/**
	 * True until the opening '{' has been written; it also decides whether a comma is needed.
	 */
	private boolean firstPut = true;
	private boolean newLine = true;

	private ExtjsJsonBase obj;

	public ExtjsJsonObject(StringWriter writer, int indent) {
		this(writer, indent, null, null);
	}

	public ExtjsJsonObject(StringWriter writer, int indent, String name) {
		this(writer, indent, name, null);
	}

	public ExtjsJsonObject(StringWriter writer, int indent, String name,
			String clazz) {
		super(writer, indent);
		this.name = name;
		this.clazz = clazz;
	}

	public ExtjsJsonObject addObject(String key) {
		return this.addObject(key, null);
	}

	public ExtjsJsonObject addObject(String key, String clazz) {
		this.writeIndentAndKey(key);

		// The child indents its own keys two steps past this object's depth and its closing brace
		// one step. At depth 0, this object's keys sit at four spaces, the child's keys at eight
		// and the child's '}' at four.
		this.obj = new ExtjsJsonObject(this.writer, this.indent + 1, key, clazz);
		return (ExtjsJsonObject) this.obj;
	}

	public ExtjsJsonArray addArray(String key) {
		this.writeIndentAndKey(key);

		this.obj = new ExtjsJsonArray(this.writer, this.indent + 1);
		return (ExtjsJsonArray) this.obj;
	}

	public ExtjsJsonArray addArray() {
		return this.addArray(null);
	}

	/**
	 * Writes the value verbatim, for expressions or variable names; a null value leaves the
	 * property out.
	 */
	public ExtjsJsonObject putDirect(String key, String value) {
		if (value != null) {
			this.writeIndentAndKey(key);

			this.writer.write(value);
		}
		return this;
	}

	/**
	 * Wraps the value in single quotes; a null value leaves the key out entirely.
	 */
	public ExtjsJsonObject put(String key, String value) {
		if (value != null) {
			this.writeIndentAndKey(key);

			this.writer.write("'"); //$NON-NLS-1$
			this.writer.write(value);
			this.writer.write("'"); //$NON-NLS-1$
		}
		return this;
	}

	// 在输出属性值前，输出开符或分隔符、缩进，以及属性名和冒号
	private void writeIndentAndKey(String key) {
		if (this.obj != null) {
			this.obj.end();
			this.obj = null;
		}

		if (this.firstPut) {
			this.firstPut = false;

			if (this.name != null && this.clazz != null) {
				this.writer.write("new ");

				this.writer.write(this.clazz);

				// 用此方法输出extjs的options参数
				this.writer.write("(");
			}

			// 新对象开符
			this.writer.write("{"); //$NON-NLS-1$
		} else {
			// 属性之间的分隔符
			this.writer.write(","); //$NON-NLS-1$
		}

		if (this.newLine) {
			this.writer.write("\r\n"); //$NON-NLS-1$
			this.writeIndent(1);
		} else {
			this.writer.write(" "); //$NON-NLS-1$
		}

		// addArray() passes a null key, so only the separator and indent are written.
		if (key != null) {
			// 输出属性名
			this.writer.write(key);

			// 属性名和属性值的冒号
			this.writer.write(": "); //$NON-NLS-1$
		}

	}

	/**
	 * The property is omitted when it equals defValue, so only non-default options appear.
	 */
	public ExtjsJsonObject put(String key, boolean value, boolean defValue) {
		if (defValue != value) {
			this.writeIndentAndKey(key);
			this.writer.write(Boolean.toString(value));
		}
		return this;
	}

	public ExtjsJsonObject put(String key, int value, int defValue) {
		if (value != defValue) {
			this.writeIndentAndKey(key);
			this.writer.write(Integer.toString(value));
		}
		return this;
	}

	/**
	 * A value of 0 counts as the default and produces no property.
	 */
	public ExtjsJsonObject put(String key, int value) {
		return this.put(key, value, 0);
	}

	/**
	 * Idempotent through the end flag. The open child is closed first so that its brackets nest
	 * inside this object's "}". An object with no property still gets its opening "{".
	 */
	public void end() {
		if (!this.end) {
			this.end = true;

			if (this.obj != null) {
				this.obj.end();
				this.obj = null;
			}

			if (this.firstPut) {
				this.firstPut = false;
				this.writer.write(this.name != null && this.clazz != null ? "new " + this.clazz + "({" : "{");
			}

			if (this.newLine) {
				this.writer.write("\r\n"); //$NON-NLS-1$
				this.writeIndent();
			} else {
				this.writer.write(" "); //$NON-NLS-1$
			}

			this.writer.write("}"); //$NON-NLS-1$

			if (this.name != null && this.clazz != null) {
				this.writer.write(")"); //$NON-NLS-1$
			}
		}
	}

	public void setNewLine(boolean newLine) {
		this.newLine = newLine;
	}

	public String toString() {
		this.end();
		return this.writer.toString();
	}

}

/*
 * Builds a bracketed array literal as text on a shared StringWriter, one element at a time. Each
 * add or put first closes any open child element and writes the separator. addObject and addArray
 * return a child that writes into the same writer one indent deeper. The caller fills that child,
 * then either adds the next element or calls end, which closes the child before writing ']'.
 */
package dorsavex.web.codegen.json;

import java.io.StringWriter;

public class ExtjsJsonArray extends ExtjsJsonBase {
	private ExtjsJsonBase obj;
	/**
	 * Chooses the layout: true puts each element on its own line, indented one step past this
	 * array; false separates elements with a single space and writes ']' right after the last one.
	 */
	private boolean newLine = true;

	/**
	 * Cleared by the first element, so every later element is preceded by a comma.
	 */
	private boolean firstPut = true;

	public ExtjsJsonArray(int indent) {
		this(new StringWriter(1024), indent);
	}

	public ExtjsJsonArray(StringWriter writer, int indent) {
		super(writer, indent);
		// 起始的[符
		writer.write("[");
	}

	public ExtjsJsonObject addObject() {
		this.writeObjEnd();

		this.obj = new ExtjsJsonObject(this.writer, this.indent + 1);
		return (ExtjsJsonObject) this.obj;
	}

	public ExtjsJsonArray addArray() {
		this.writeObjEnd();

		this.obj = new ExtjsJsonArray(this.writer, this.indent + 1);
		return (ExtjsJsonArray) this.obj;
	}

	public ExtjsJsonArray putVar(String var) {
		this.preparePut();
		// 输出var的变量名
		this.writer.write(var);
		return this;
	}

	public ExtjsJsonArray put(String s) {
		this.preparePut();

		this.writer.write("'"); //$NON-NLS-1$
		this.writer.write(s);
		this.writer.write("'"); //$NON-NLS-1$

		return this;
	}

	public ExtjsJsonArray put(int i) {
		this.preparePut();
		this.writer.write(Integer.toString(i));

		return this;
	}

	private void preparePut() {
		this.writeObjEnd();
	}

	/**
	 * Shared by every add and put. For an array at indent 0 holding 1 and 2, the writer receives
	 * '[', then '\r\n    1', then ',\r\n    2', and finally '\r\n]' from end.
	 */
	private void writeObjEnd() {
		if (this.obj != null) {
			this.obj.end();
			this.obj = null;
		}

		if (this.firstPut) {
			this.firstPut = false;
		} else {
			this.writer.write(","); //$NON-NLS-1$
		}

		if (this.newLine) {
			this.writer.write("\r\n"); //$NON-NLS-1$
			this.writeIndent(1);
		} else {
			this.writer.write(" "); //$NON-NLS-1$
		}
	}

	public void end() {
		if (!this.end) {
			this.end = true;

			if (this.obj != null) {
				this.obj.end();
				this.obj = null;
			}

			if (this.newLine) {
				this.writer.write("\r\n"); //$NON-NLS-1$
				this.writeIndent();
			}

			this.writer.write("]"); //$NON-NLS-1$

		}
	}

	public boolean isNewLine() {
		return this.newLine;
	}

	public void setNewLine(boolean newLine) {
		this.newLine = newLine;
	}

}

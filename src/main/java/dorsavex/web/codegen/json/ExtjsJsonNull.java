/*
 * Writes a sequence of top-level 'var key = value' statements into one writer. addObject starts a
 * statement and returns its object. The next addObject or end closes that object and ends the
 * statement with ';' and a line break. writeLine appends a raw line.
 */
package dorsavex.web.codegen.json;

import java.io.StringWriter;

public class ExtjsJsonNull extends ExtjsJsonBase {

	private ExtjsJsonObject obj;

	public ExtjsJsonNull(int indent) {
		this(new StringWriter(1024), indent);
	}

	public ExtjsJsonNull(StringWriter writer, int indent) {
		super(writer, indent);
	}

	public ExtjsJsonObject addObject(String key, String clazz) {
		this.writeIndentAndKey(key, clazz);
		this.obj = new ExtjsJsonObject(this.writer, this.indent + 1, key, clazz);
		return this.obj;
	}

	private void writeIndentAndKey(String key, String clazz) {
		if (this.obj != null) {
			this.obj.end();
			this.obj = null;
			this.writer.write(";\r\n"); //$NON-NLS-1$
		}

		this.writeIndent();

		this.writer.write("var ");
		this.writer.write(key);
		this.writer.write(" = ");

	}

	/**
	 * The flag is set even when nothing was open, so later end calls write nothing.
	 */
	public void end() {
		if (!this.end) {
			if (this.obj != null) {
				this.obj.end();
				this.obj = null;
				this.writer.write(";\r\n");//$NON-NLS-1$
			}
			this.end = true;
		}
	}

	public void writeLine(String s) {
		this.writer.write(s);
		this.writer.write("\r\n");
	}
	public String toString() {
		this.end();
		return this.writer.toString();
	}

}

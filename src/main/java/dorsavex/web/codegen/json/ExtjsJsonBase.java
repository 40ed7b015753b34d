/*
 * Holds what every generated array, object or var block shares. That is the one StringWriter that
 * all nested nodes append to, a nesting depth counted in four-space steps, and an end flag that
 * lets end run only once.
 */
package dorsavex.web.codegen.json;

import java.io.StringWriter;

public class ExtjsJsonBase {

	protected StringWriter writer;
	protected int indent;
	protected boolean end = false;

	public ExtjsJsonBase(StringWriter writer, int indent) {
		this.indent = indent;

		if (writer == null) {
			this.writer = new StringWriter(1024);
		} else {
			this.writer = writer;
		}
	}

	// Outputs a indent
	protected void writeIndent() {
		this.writeIndent(0);
	}

	protected void writeIndent(int step) {
		for (int i = 0; i < this.indent + step; i++) {
			this.writer.write("    "); //$NON-NLS-1$
		}
	}

	public void end() {
	}

	/**
	 * Returns the whole writer content, including text written by parent and sibling nodes that
	 * share it.
	 */
	public String toString() {
		this.end();
		return this.writer.toString();
	}

}

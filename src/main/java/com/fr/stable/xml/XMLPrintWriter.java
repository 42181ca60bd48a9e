/*
 * Keeps a stack of open element names and a flag for a start tag still waiting for its closing
 * '>'. Any following child or text closes that tag first. end pops the stack and writes '/>' when
 * the element got no content, or a matching end tag otherwise, so each end must pair with an
 * earlier startTAG.
 */
package com.fr.stable.xml;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * 流式的XML输出: startTAG打开元素, attr给打开的元素加属性, end关闭最近打开的元素.
 */
public class XMLPrintWriter {

	private final PrintWriter out;
	private final List<String> tags = new ArrayList<String>();
	private boolean startTagOpen = false;

	private XMLPrintWriter(Writer out) {
		this.out = new PrintWriter(out);
	}

	public static XMLPrintWriter create(Writer out) {
		return new XMLPrintWriter(out);
	}

	public XMLPrintWriter startTAG(String tag) {
		closeStartTag();
		out.print("<" + tag);
		tags.add(tag);
		startTagOpen = true;
		return this;
	}

	/**
	 * A null value writes nothing.
	 */
	public XMLPrintWriter attr(String name, String value) {
		// Once text or a child has closed the start tag, the attribute is dropped without writing
		// anything.
		if (value != null && startTagOpen) {
			out.print(" " + name + "=\"" + escape(value) + "\"");
		}
		return this;
	}

	public XMLPrintWriter attr(String name, boolean value) {
		return attr(name, String.valueOf(value));
	}

	public XMLPrintWriter textNode(String text) {
		closeStartTag();
		if (text != null) {
			out.print(escape(text));
		}
		return this;
	}

	public XMLPrintWriter end() {
		// With no element open, remove is called with -1 and throws IndexOutOfBoundsException.
		String tag = tags.remove(tags.size() - 1);
		if (startTagOpen) {
			out.print("/>");
			startTagOpen = false;
		} else {
			out.print("</" + tag + ">");
		}
		return this;
	}

	public void flush() {
		out.flush();
	}

	public void close() {
		out.close();
	}

	private void closeStartTag() {
		if (startTagOpen) {
			out.print(">");
			startTagOpen = false;
		}
	}

	/**
	 * The text with &, <, > and " written as entities, for XML and HTML.
	 */
	public static String escape(String text) {
		// & is replaced first, so the & of the entities added afterwards is not escaped a second
		// time.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

package com.fr.stable.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * XML读取器, 定位在一个元素上, 对它的每个子元素回调readXML.
 */
public class XMLableReader {

	private final Element element;
	private final boolean childNode;

	private XMLableReader(Element element, boolean childNode) {
		this.element = element;
		this.childNode = childNode;
	}

	/**
	 * A reader positioned on the root element of the stream, or null when it is not XML.
	 */
	public static XMLableReader createXMLableReader(InputStream in) {
		try {
			// Default factory settings. The whole document is parsed into memory before the root
			// is returned.
			return new XMLableReader(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement(), false);
		} catch (Exception e) {
			// Parse and I/O failures alike give null, so callers can't tell them apart.
			return null;
		}
	}

	/**
	 * Hands every child element of the current element to obj.readXML, each with a reader
	 * positioned on that child.
	 */
	public void readXMLObject(XMLable obj) {
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			// Text, comments and other non-element nodes are skipped.
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
				// Each child reader reports isChildNode true.
				obj.readXML(new XMLableReader((Element) nodes.item(i), true));
			}
		}
	}

	/**
	 * True when positioned on a child node, false on the root element.
	 */
	public boolean isChildNode() {
		return childNode;
	}

	public String getTagName() {
		return element.getTagName();
	}

	public String getAttrAsString(String name, String defaultValue) {
		// The check is needed because DOM getAttribute answers "" for a missing attribute, which
		// would hide the default.
		return element.hasAttribute(name) ? element.getAttribute(name) : defaultValue;
	}

	public String getElementValue() {
		// All descendant text, joined in document order.
		return element.getTextContent();
	}
}

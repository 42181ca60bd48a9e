package com.fr.stable.xml;

/**
 * 可读写XML的对象.
 */
public interface XMLable {

	/**
	 * Called once for each child node of the element being read.
	 */
	void readXML(XMLableReader reader);

	/**
	 * The counterpart of readXML: writes this object with the given writer.
	 */
	void writeXML(XMLPrintWriter writer);
}

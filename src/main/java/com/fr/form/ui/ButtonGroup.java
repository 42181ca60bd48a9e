/*
 * A form editor showing one button per dictionary item, written to XML as a Dictionary element and
 * a ColumnsInRow element added after the FieldEditor's own tags.
 */
package com.fr.form.ui;

import com.fr.data.Dictionary;
import com.fr.general.ComparatorUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 按钮组: 数据字典的每一项一个按钮.
 */
public class ButtonGroup extends FieldEditor {

	private Dictionary dictionary;

	/**
	 * Buttons per row; 0 or less keeps them all in one row.
	 */
	private int columnsInRow = 0;

	public String getXType() {
		return "buttongroup";
	}

	public Dictionary getDictionary() {
		return dictionary;
	}

	public void setDictionary(Dictionary dictionary) {
		this.dictionary = dictionary;
	}

	public int getColumnsInRow() {
		return columnsInRow;
	}

	public void setColumnsInRow(int columnsInRow) {
		this.columnsInRow = columnsInRow;
	}

	public void readXML(XMLableReader reader) {
		super.readXML(reader);
		// These tags are read only from child nodes; everything else is left to super.readXML.
		if (reader.isChildNode()) {
			if (reader.getTagName().equals("Dictionary")) {
				dictionary = new Dictionary();
				reader.readXMLObject(dictionary);
			} else if (reader.getTagName().equals("ColumnsInRow")) {
				// A value that is not an integer throws NumberFormatException.
				columnsInRow = Integer.parseInt(reader.getElementValue());
			}
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		super.writeXML(writer);
		if (dictionary != null) {
			writer.startTAG("Dictionary");
			dictionary.writeXML(writer);
			writer.end();
		}
		// Values of 0 or less are not written, so reading them back leaves the default 0, which
		// also means one row.
		if (columnsInRow > 0) {
			writer.startTAG("ColumnsInRow").textNode(String.valueOf(columnsInRow)).end();
		}
	}

	public boolean equals(Object obj) {
		// The casts run only after super.equals has returned true.
		return super.equals(obj)
				&& ComparatorUtils.equals(dictionary, ((ButtonGroup) obj).dictionary)
				&& columnsInRow == ((ButtonGroup) obj).columnsInRow;
	}
}

/*
 * Reads map regions from XML into a name-keyed map that keeps insertion order, alongside a fixed
 * map image; writeXML writes nothing.
 */
package com.fr.chart.chartglyph;

import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Image;
import java.awt.Point;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class MapAttr implements XMLable {

	private final Image mapImage;
	private final LinkedHashMap<String, MapShapeValue> shapeValues = new LinkedHashMap<String, MapShapeValue>();
	/**
	 * The last Shape read; Point tags met while reading its children are appended to it.
	 */
	private MapShapeValue readingShape;

	public MapAttr(Image mapImage) {
		this.mapImage = mapImage;
	}

	public Image getMapImage() {
		return mapImage;
	}

	public MapShapeValue getShapeValue(String key) {
		return shapeValues.get(key);
	}

	public Iterator shapeValuesIterator() {
		return shapeValues.keySet().iterator();
	}

	/**
	 * A Shape child, then its Point children through this method again.
	 */
	public void readXML(XMLableReader reader) {
		if ("Shape".equals(reader.getTagName())) {
			readingShape = new MapShapeValue(reader.getAttrAsString("name", ""), number(reader, "markType"));
			// A repeated name replaces the earlier shape but keeps its first position in the
			// order, since LinkedHashMap ignores re-insertion.
			shapeValues.put(readingShape.getName(), readingShape);
			// Reads the Shape's children back through this object, where they arrive as Point
			// tags.
			reader.readXMLObject(this);
		} else if ("Point".equals(reader.getTagName())) {
			readingShape.points.add(new Point(number(reader, "x"), number(reader, "y")));
		}
	}

	private static int number(XMLableReader reader, String name) {
		// A missing attribute reads as 0; text that is not an integer throws
		// NumberFormatException.
		return Integer.parseInt(reader.getAttrAsString(name, "0"));
	}

	public void writeXML(XMLPrintWriter writer) {
		// maps are written by hand
	}
}

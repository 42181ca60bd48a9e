/*
 * Tests CheckBoxGroup's XML round trip, its JSON config and how it draws chosen entries, plus when
 * a single CheckBox draws as checked. group builds a widget named g with three entries a, b and c,
 * one per row. drawn compares a 13 by 13 area of the image with a box image pixel by pixel.
 */
package com.fr.form.ui;

import com.fr.base.FRFont;
import com.fr.base.GraphHelper;
import com.fr.base.Style;
import com.fr.data.Dictionary;
import com.fr.json.JSONObject;
import com.fr.script.Calculator;
import com.fr.stable.CoreGraphHelper;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;
import org.junit.Test;

import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.StringWriter;

import javax.swing.SwingConstants;

import static org.junit.Assert.*;

public class CheckBoxGroupTest {

	/**
	 * The pixel rows checked in toImageChecksTheChosenEntries are worked out from this font's
	 * height.
	 */
	private static final Style STYLE = new Style(new FRFont("SansSerif", Font.PLAIN, 9), SwingConstants.CENTER);

	private static CheckBoxGroup group() {
		CheckBoxGroup group = new CheckBoxGroup();
		group.setWidgetName("g");
		group.setDictionary(new Dictionary(new Dictionary.MV("a", "A"), new Dictionary.MV("b", "B"), new Dictionary.MV("c", "C")));
		// One column per row stacks the three entries vertically.
		group.setColumnsInRow(1);
		return group;
	}

	@Test
	public void xmlRoundTrip() throws Exception {
		CheckBoxGroup group = group();
		group.setReturnString(true);
		group.setDelimiter("|");
		group.setEndSymbol(")");
		group.setChooseAll(true);
		group.setAllowBlank(false);
		StringWriter out = new StringWriter();
		XMLPrintWriter writer = XMLPrintWriter.create(out);
		// The widget's XML is written inside a Widget tag, which the reader then reads into a new
		// group.
		writer.startTAG("Widget");
		group.writeXML(writer);
		writer.end();
		writer.flush();
		CheckBoxGroup read = new CheckBoxGroup();
		XMLableReader.createXMLableReader(new ByteArrayInputStream(out.toString().getBytes("UTF-8"))).readXMLObject(read);
		assertEquals(group, read);
		assertTrue(read.isReturnString() && read.isChooseAll());
		assertEquals(")", read.getEndSymbol());
	}

	@Test
	public void jsonConfigHoldsOnlyChangedSettings() throws Exception {
		CheckBoxGroup group = group();
		// With the defaults, the config has returnArray true and carries no delimiter or
		// dependence.
		JSONObject jo = group.createJSONConfig(null, Calculator.createCalculator());
		assertEquals("checkboxgroup", jo.get("type"));
		assertEquals("g", jo.get("widgetName"));
		assertEquals(Boolean.TRUE, jo.get("returnArray"));
		assertFalse(jo.has("delimiter") || jo.has("dependence"));
		// Returning a string drops returnArray, and the custom delimiter now appears.
		group.setReturnString(true);
		group.setDelimiter(";");
		jo = group.createJSONConfig(null, Calculator.createCalculator());
		assertFalse(jo.has("returnArray"));
		assertEquals(";", jo.get("delimiter"));
	}

	@Test
	public void toImageChecksTheChosenEntries() {
		BufferedImage img = CoreGraphHelper.createBufferedImage(200, 100);
		// The value a,c is split on the default comma, so rows a and c are checked and row b is
		// not.
		group().toImage("a,c", new Rectangle(0, 0, 200, 100), img.createGraphics(), STYLE);
		// One entry per row: each box at x 10, rows a font height plus 2 apart.
		int h = GraphHelper.getFontMetrics(STYLE.getFRFont().applyResolutionNP(96)).getHeight();
		// Row i's box starts at y h / 2 + i * (h + 2).
		assertTrue(drawn(img, 10, h / 2, CheckBox.CHECK_ON));
		assertTrue(drawn(img, 10, h / 2 + h + 2, CheckBox.CHECK_OFF));
		assertTrue(drawn(img, 10, h / 2 + 2 * (h + 2), CheckBox.CHECK_ON));
		CheckBoxGroup dotted = group();
		// With "." as the delimiter, b.c checks b and c. The middle row is redrawn on the same
		// image, now checked.
		dotted.setDelimiter(".");
		dotted.toImage("b.c", new Rectangle(0, 0, 200, 100), img.createGraphics(), STYLE);
		assertTrue(drawn(img, 10, h / 2 + h + 2, CheckBox.CHECK_ON));
	}

	@Test
	public void checkBoxIsCheckedOnlyByTrue() {
		BufferedImage img = CoreGraphHelper.createBufferedImage(13, 13);
		// The text true draws a checked box. The text 1 draws an unchecked one.
		new CheckBox().toImage("true", new Rectangle(0, 0, 13, 13), img.createGraphics(), STYLE);
		assertTrue(drawn(img, 0, 0, CheckBox.CHECK_ON));
		new CheckBox().toImage("1", new Rectangle(0, 0, 13, 13), img.createGraphics(), STYLE);
		assertTrue(drawn(img, 0, 0, CheckBox.CHECK_OFF));
	}

	/**
	 * The cast needs the box image to be a BufferedImage. It returns false at the first pixel that
	 * differs.
	 */
	private static boolean drawn(BufferedImage img, int x, int y, Image box) {
		BufferedImage expected = (BufferedImage) box;
		for (int i = 0; i < 13; i++) {
			for (int j = 0; j < 13; j++) {
				if (img.getRGB(x + i, y + j) != expected.getRGB(i, j)) {
					return false;
				}
			}
		}
		return true;
	}
}

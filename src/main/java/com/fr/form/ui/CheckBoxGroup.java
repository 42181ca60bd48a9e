/*
 * Check box group widget that stores how chosen values are returned, either as an array or as one
 * string joined by a delimiter and wrapped in start and end symbols, and whether a choose-all
 * option is offered. These settings are saved to and read from XML, compared in equals and
 * hashCode, and added to the JSON config. In XML and JSON each setting appears only when it
 * differs from its default. toImage renders the group by walking the dictionary entries into an
 * off-screen image the size of the cell, marking each entry that matches the cell value, and then
 * drawing that image into the cell.
 */
package com.fr.form.ui;

import com.fr.base.GraphHelper;
import com.fr.base.Style;
import com.fr.data.Dictionary;
import com.fr.general.ComparatorUtils;
import com.fr.general.FArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.script.Calculator;
import com.fr.stable.ArrayUtils;
import com.fr.stable.CoreGraphHelper;
import com.fr.stable.StringUtils;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * 多选框组。
 */
public class CheckBoxGroup extends ButtonGroup {
	final static private int CHECKBOX_GAP = 10;

	final static private int STRING_GAP = 2;

	private String delimiter = ",";

	private String startSymbol = "";

	private String endSymbol = "";

	/**
	 * True means array mode; isReturnString and setReturnString expose the inverse of this flag.
	 */
	private boolean returnArray = true;

	private boolean chooseAll = false;
	
    public CheckBoxGroup() {

	}

	public String getXType() {
		return "checkboxgroup";
	}
	
	public boolean isChooseAll() {
		return chooseAll;
	}
    
    public void setChooseAll(boolean chooseAll) {
        this.chooseAll = chooseAll;
    }
	
	public String getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	public String getStartSymbol() {
		return startSymbol;
	}
	
	public void setStartSymbol(String startSymbol){
		this.startSymbol = startSymbol;
	}

	public String getEndSymbol() {
		return endSymbol;
	}
	public void setEndSymbol(String endSymbol) {
		this.endSymbol = endSymbol;
	}

	public boolean isReturnString() {
		return !returnArray;
	}

	public void setReturnString(boolean isString) {
		returnArray = !isString;
	}
	
	public JSONObject createJSONConfig(Repository repo, Calculator calculator) throws JSONException {
		JSONObject jo = super.createJSONConfig(repo, calculator);
		if(isChooseAll()){
			jo.put("chooseAll", true);
		}
		// Keys are left out at their defaults: returnArray only when true, delimiter only when not
		// ",", and symbols only when non-empty.
		if (returnArray) {
			jo.put("returnArray", true);
		}
		if (!ComparatorUtils.equals(delimiter, ",")) {
			jo.put("delimiter", delimiter);
		}
		if (!StringUtils.isEmpty(startSymbol)) {
			jo.put("startSymbol", startSymbol);
		}
		if (!StringUtils.isEmpty(endSymbol)) {
			jo.put("endSymbol", endSymbol);
		}
		// An empty dependence array adds no key.
		if (!ArrayUtils.isEmpty(dependence(calculator))) {
			jo.put("dependence", dependence(calculator));
		}
		return jo;
	}
	
	/**
	 * 读取xml.
	 * <p/>
	 * 传入的读取流已经定位在<WidgetName>的节点上，剩下的让自己处理
	 * <p/>
	 * 执行完后，流定位在</WidgetName>的节点上，算是对称处理吧。
	 * 
	 * @param reader
	 *            XML输入流，已经定位在正确的节点上
	 */
	public void readXML(XMLableReader reader) {
		super.readXML(reader);
		if (reader.isChildNode()) {
			// The presence of RAAttr alone switches to string mode, and its isArray attribute is
			// not read. Missing delimiter, start or end attributes keep their current values
			// rather than resetting them.
			if (reader.getTagName().equals("RAAttr")) {
				returnArray = false;
				if(reader.getAttrAsString("delimiter", null)!=null){
					delimiter = reader.getAttrAsString("delimiter", null);
				}
				if(reader.getAttrAsString("start", null)!=null){
					this.startSymbol = reader.getAttrAsString("start", null);
				}
				if(reader.getAttrAsString("end", null)!=null){
					this.endSymbol = reader.getAttrAsString("end", null);
				}
			} else if (reader.getTagName().equals("ChooseAll")) {
				// ChooseAll is an empty marker tag; when it is absent the flag stays as it was.
				setChooseAll(true);
			}
		}
	}

	/**
	 * 写入Xml
	 * @param writer 输出流
	 */
	public void writeXML(XMLPrintWriter writer) {
		super.writeXML(writer);
		if (!returnArray) {
			// RAAttr is written only in string mode, which matches readXML treating its presence
			// as string mode, so isArray is always written as false here.
			writer.startTAG("RAAttr").attr("isArray", returnArray);
			if(!",".equals(delimiter)){
				writer.attr("delimiter", delimiter);
			}
			if(!StringUtils.isEmpty(startSymbol)){
				writer.attr("start", startSymbol);
			}
			if(!StringUtils.isEmpty(endSymbol)){
				writer.attr("end", endSymbol);
			}
			writer.end();
		}
		if(isChooseAll()){
			writer.startTAG("ChooseAll").end();
		}
	}

	/**
	 * 比较是否相等
	 * @param obj 比较对象
	 * @return 相等返回true
	 */
	public boolean equals(Object obj) {
		// Beyond the superclass state, the delimiter, the start and end symbols and the return mode
		// are compared. chooseAll does not affect equality.
		return obj instanceof CheckBoxGroup
				&& super.equals(obj)
				&& ComparatorUtils.equals(this.delimiter,
						((CheckBoxGroup) obj).delimiter)
				&& ComparatorUtils.equals(this.startSymbol, ((CheckBoxGroup) obj).startSymbol)
				&& ComparatorUtils.equals(this.endSymbol, ((CheckBoxGroup) obj).endSymbol)
				&& this.returnArray == ((CheckBoxGroup) obj).returnArray;
	}
	
	/**
	 * 重载hashCode方法
	 */
	public int hashCode() {
		// Combines the same four fields that equals compares, multiplying by 13 at each step, and
		// then adds the superclass hash.
		int hash = 7;
		hash = 13 * hash + (delimiter != null ? delimiter.hashCode() : 0);
		hash = 13 * hash + (startSymbol != null ? startSymbol.hashCode() : 0);
		hash = 13 * hash + (endSymbol != null ? endSymbol.hashCode() : 0);
		hash = 13 * hash + (returnArray ? 1 : 0);
		return hash + super.hashCode();
	}

	public void toImage (Object value, Rectangle rectangle, Graphics g4Rozeport, Style style) {
		Dictionary dic = getDictionary();

		// With no dictionary, nothing is drawn.
		if (dic == null) {
			return;
		}
		
		Iterator iterator = dic.entrys(Calculator.createCalculator());

		// Entries are painted into an image exactly the size of the cell, using the style font
		// adjusted for 96 dpi. Anything drawn past the rectangle falls outside the image and is
		// cut off.
		BufferedImage bufferedImage = CoreGraphHelper.createBufferedImage(rectangle.width, rectangle.height);
		Graphics2D graphics = bufferedImage.createGraphics();
		Font font = style.getFRFont().applyResolutionNP(96);
		paintImageMoved(GraphHelper.getFontMetrics(font), graphics, iterator, value, bufferedImage, font);
		graphics.dispose();

		GraphHelper.paintImageMoved(g4Rozeport, rectangle.width, rectangle.height, bufferedImage, 1);
	}

	private void paintImageMoved(FontMetrics metrics, Graphics2D bufferedGraphics, 
								 Iterator iterator, Object value, BufferedImage img, Font font) {
		// Layout starts 10 pixels in and half a line down.
		int PreferedX = CHECKBOX_GAP;
		int columnsPerRow = getColumnsInRow();
		int originalY = metrics.getHeight() / 2;
		int PreferedY = originalY;

		for (int i = 0;iterator.hasNext();) {
			// When the column count is above zero and is reached, a new row starts back at x 10,
			// one line height plus 2 lower. A count of zero or less keeps every entry on one row.
			// For example, with 2 columns and a 12-pixel line, entries one and two sit at y 6 and
			// entry three at y 20.
			if (columnsPerRow > 0 && i >= columnsPerRow) {
		 		PreferedX = CHECKBOX_GAP;
	 			PreferedY += metrics.getHeight();
	 			PreferedY += STRING_GAP;
	 			i = 0;
	 		}
	 		
	 		Dictionary.MV mv = (Dictionary.MV)iterator.next();
			bufferedGraphics.drawImage(getCheckBoxImage(value, mv), PreferedX, PreferedY, null);
			
			// Each entry moves x by the 13-pixel box, a 2-pixel gap, the label width and a
			// 10-pixel gap. So with a box at x 10 and an 8-pixel-wide label, the label is drawn at
			// x 25 and the next box starts at x 43.
			PreferedX += CheckBox.IMAGE_WIDTH;
			PreferedX += STRING_GAP;
			String viewValue = String.valueOf(mv.getView());
			paintShowValue(viewValue, bufferedGraphics, font, metrics, PreferedX, PreferedY);
			
			PreferedX += metrics.stringWidth(viewValue);
			PreferedX += CHECKBOX_GAP;
			i++;
		}
		
		img.flush();
	}
	
	private Image getCheckBoxImage (Object value, Dictionary.MV keyModelValue){
		// An FArray value checks the entry if any element equals the entry's model value. A string
		// value is split on the delimiter and tested the same way, so "a,b" with "," checks the
		// entries whose model is "a" or "b". If neither matches, the whole value is compared
		// directly.
		if (value instanceof FArray) {
			FArray chooseValues = (FArray)value;
			int size = chooseValues.length();
			for (int i = 0; i < size; i++) {
				if (ComparatorUtils.equals(chooseValues.elementAt(i), keyModelValue.getModel())) {
					return CheckBox.CHECK_ON; 
				}
			}
		}else if (value instanceof String) {
			// The delimiter is split on as literal text, so "|" or "." work as well as ",".
			String[] chooseValues = ((String)value).split(Pattern.quote(delimiter));
			for (int i = 0; i < chooseValues.length; i++) {
				if (ComparatorUtils.equals(chooseValues[i], keyModelValue.getModel())) {
					return CheckBox.CHECK_ON; 
				}
			}
		}
		return (ComparatorUtils.equals(value, keyModelValue.getModel())) ? CheckBox.CHECK_ON : CheckBox.CHECK_OFF;
	}
	
	private void paintShowValue(String showValue,Graphics g,Font font, FontMetrics metrics, int startX, int startY){
		// The previous color and font are restored afterwards, so later drawing on the shared
		// graphics is unaffected. The text baseline sits half a line plus 2 below the top of the
		// box.
		Color oColor = g.getColor();
		Font oFont = g.getFont();
		g.setFont(font);
		g.setColor(Color.BLACK);
		g.drawString(showValue, startX, startY + metrics.getHeight() / 2 + STRING_GAP);
		g.setColor(oColor);
		g.setFont(oFont);
	}
}

package com.fr.form.ui;

import com.fr.base.Style;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.script.Calculator;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * 控件.
 */
public abstract class Widget implements XMLable {

	public static final int DEFAULT_FONT_SIZE = 9;

	/**
	 * Set here but only read inside this class.
	 */
	private String widgetName;

	public void setWidgetName(String widgetName) {
		this.widgetName = widgetName;
	}

	/**
	 * The control type the web client builds.
	 */
	public abstract String getXType();

	public JSONObject createJSONConfig(Repository repo, Calculator calculator) throws JSONException {
		return new JSONObject().put("type", getXType()).put("widgetName", widgetName);
	}

	/**
	 * Paints the value into a cell image; a widget draws nothing by default.
	 */
	public void toImage(Object value, Rectangle rectangle, Graphics g, Style style) {
	}

	/**
	 * The editors read their own tags, the widget name's FieldName among them.
	 */
	public void readXML(XMLableReader reader) {
	}

	public void writeXML(XMLPrintWriter writer) {
		// No name means no FieldName tag; the editors read that tag back.
		if (widgetName != null) {
			writer.startTAG("FieldName").textNode(widgetName).end();
		}
	}

	public boolean equals(Object obj) {
		// Needs the exact same class, so a subclass instance never equals a parent instance.
		return obj != null && obj.getClass() == getClass()
				&& ComparatorUtils.equals(widgetName, ((Widget) obj).widgetName);
	}

	public int hashCode() {
		// Uses only widgetName, which every equals includes, so equal widgets share a hash.
		return widgetName == null ? 0 : widgetName.hashCode();
	}
}

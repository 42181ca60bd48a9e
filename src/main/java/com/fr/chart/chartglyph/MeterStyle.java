/*
 * Gauge settings: a style type and a value range, fixed at construction, with one shared 12-point
 * sans-serif font for titles and labels.
 */
package com.fr.chart.chartglyph;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;

import java.awt.Font;
import java.io.Serializable;

public class MeterStyle implements Serializable, Cloneable {

	private static final Font TITLE_FONT = new Font("SansSerif", Font.PLAIN, 12);

	private final int meterStyleType;
	private final double minValue;
	private final double maxValue;

	public MeterStyle(int meterStyleType, double minValue, double maxValue) {
		this.meterStyleType = meterStyleType;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public int getMeterStyleType() {
		return meterStyleType;
	}

	public double getMinValue() {
		return minValue;
	}

	public double getMaxValue() {
		return maxValue;
	}

	public Font getTitleTextAttr() {
		return TITLE_FONT;
	}

	public JSONObject toJSONObject() throws JSONException {
		// The JSON holds only the range; the style type, which equals still compares, is left out.
		return new JSONObject().put("minValue", minValue).put("maxValue", maxValue);
	}

	/**
	 * Doubles are compared with ==, so NaN bounds never match and 0.0 equals -0.0.
	 */
	public boolean equals(Object obj) {
		return obj instanceof MeterStyle && ((MeterStyle) obj).meterStyleType == meterStyleType
				&& ((MeterStyle) obj).minValue == minValue && ((MeterStyle) obj).maxValue == maxValue;
	}

	/**
	 * A shallow copy is enough: every field is final and primitive, and the font is a shared
	 * static.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}

/*
 * Maps a value to one of four fixed blues by three ascending bounds, and exports the same table as
 * JSON for the client.
 */
package com.fr.chart.chartglyph;

import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;

import java.awt.Color;
import java.io.Serializable;

/**
 * 区域按值的颜色: 小于UPPER_BOUNDS[i]的第一个范围取COLORS[i], 否则最后一色.
 */
public class MapHotAreaColor implements Serializable {

	private static final double[] UPPER_BOUNDS = {100, 1000, 10000};
	private static final int[] COLORS = {0xC6DBEF, 0x6BAED6, 0x2171B5, 0x08306B};

	public Color getColorWithValue(double value) {
		int i = 0;
		// Stops at the first bound above the value; e.g. 500 passes 100 and stops at 1000, giving
		// COLORS[1]; 10000 or more gives the last colour.
		while (i < UPPER_BOUNDS.length && value >= UPPER_BOUNDS[i]) {
			i++;
		}
		return new Color(COLORS[i]);
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONArray bounds = new JSONArray(), colors = new JSONArray();
		for (double bound : UPPER_BOUNDS) {
			bounds.put(bound);
		}
		for (int color : COLORS) {
			// Written as six-digit upper-case hex, e.g. 0x6BAED6 becomes #6BAED6.
			colors.put(String.format("#%06X", color));
		}
		return new JSONObject().put("upperBounds", bounds).put("colors", colors);
	}
}

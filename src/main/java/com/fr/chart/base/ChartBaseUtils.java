/*
 * Converts a Java2D path to JSON segment arrays and an image to a PNG data URI for the web client.
 */
package com.fr.chart.base;

import com.fr.base.Base64;
import com.fr.json.JSONArray;

import java.awt.Image;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

public class ChartBaseUtils {

	/**
	 * Coordinate counts indexed by PathIterator segment type: move and line carry one point, quad
	 * two, cubic three, close none.
	 */
	private static final int[] SEGMENT_COORDS = {2, 2, 4, 6, 0};

	/**
	 * The path's segments, each [M|L|Q|C|Z, coords...].
	 */
	public static JSONArray generalPath2JS(GeneralPath path) {
		JSONArray segments = new JSONArray();
		double[] coords = new double[6];
		for (PathIterator it = path.getPathIterator(null); !it.isDone(); it.next()) {
			int type = it.currentSegment(coords);
			// The segment type indexes both the letter string and the count table; e.g. SEG_QUADTO
			// (2) gives ["Q", x1, y1, x2, y2].
			JSONArray segment = new JSONArray().put("MLQCZ".substring(type, type + 1));
			for (int i = 0; i < SEGMENT_COORDS[type]; i++) {
				segment.put(coords[i]);
			}
			segments.put(segment);
		}
		return segments;
	}

	/**
	 * A PNG data URI, which IE reads from version 8.
	 */
	public static String addImageAsEmb(Image image) {
		return "data:image/png;base64," + Base64.encode(image, "png");
	}
}

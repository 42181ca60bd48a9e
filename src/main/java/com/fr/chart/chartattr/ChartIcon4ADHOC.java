package com.fr.chart.chartattr;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class ChartIcon4ADHOC {

	private final Chart chart;

	public ChartIcon4ADHOC(Chart chart) {
		this.chart = chart;
	}

	/**
	 * A 32x32 icon: three bars in a colour taken from the type name.
	 */
	public BufferedImage createIcon(String typeName) {
		BufferedImage icon = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
		Graphics g = icon.getGraphics();
		// The hue comes from the hash's low 8 bits, so equal names always share a colour.
		g.setColor(Color.getHSBColor((typeName.hashCode() & 0xFF) / 256f, 0.6f, 0.8f));
		for (int i = 0; i < 3; i++) {
			// Bars sit at x 4, 13 and 22. All bottoms align at 30, with heights 6, 14 and 22.
			g.fillRect(4 + i * 9, 24 - i * 8, 7, 6 + i * 8);
		}
		return icon;
	}
}

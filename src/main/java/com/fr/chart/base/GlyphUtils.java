package com.fr.chart.base;

import com.fr.base.DoubleDimension2D;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Dimension2D;

public class GlyphUtils {

	/**
	 * Identity transform with anti-aliasing and fractional metrics. It is shared because a
	 * FontRenderContext is immutable.
	 */
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	/**
	 * The text's size in the font, no wider than the plot.
	 */
	public static Dimension2D calculateTextDimensionWithNoRotation(String text, Font font, int plotWidth) {
		// Only the width is capped at the plot width. The height is one line.
		return new DoubleDimension2D(Math.min(font.getStringBounds(text, FRC).getWidth(), plotWidth), font.getLineMetrics(text, FRC).getHeight());
	}
}

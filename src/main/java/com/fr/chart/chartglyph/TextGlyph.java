/*
 * One line of text in a fixed font, measured through GlyphUtils and drawn in black.
 */
package com.fr.chart.chartglyph;

import com.fr.base.chart.Glyph;
import com.fr.chart.base.GlyphUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.geom.Dimension2D;

public class TextGlyph extends Glyph {

	private final String text;
	private final Font font;

	public TextGlyph(String text, Font font) {
		this.text = text;
		this.font = font;
	}

	public Dimension2D preferredDimension(int plotWidth) {
		return GlyphUtils.calculateTextDimensionWithNoRotation(text, font, plotWidth);
	}

	public void draw(Graphics g, int resolution) {
		g.setFont(font);
		g.setColor(Color.black);
		// Bounds give the top-left corner, so the ascent is added to reach the baseline that
		// drawString expects.
		g.drawString(text, (int) getBounds().getX(), (int) getBounds().getY() + g.getFontMetrics().getAscent());
	}
}

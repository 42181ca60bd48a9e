/*
 * A filled, outlined shape for one data point. dealCondition takes its fill from the first
 * matching condition's AttrBackground, or else the series colour, and draw fills with it and then
 * strokes a gray outline.
 */
package com.fr.chart.chartglyph;

import com.fr.base.background.ColorBackground;
import com.fr.base.chart.Glyph;
import com.fr.chart.base.AttrBackground;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;

public class ShapeGlyph extends Glyph {

	private Shape shape;
	private ColorBackground background;

	public void setShape(Shape shape) {
		this.shape = shape;
	}

	public void setBackground(ColorBackground background) {
		this.background = background;
	}

	/**
	 * The point's condition background, else its series colour.
	 */
	public void dealCondition(ConditionCollection conditions, DataPoint dataPoint, Color[] seriesColors) {
		AttrBackground attr = (AttrBackground) conditions.getAttrByResult(dataPoint).getExisted(AttrBackground.class);
		// A missing or differently typed condition attribute gives null, so the fill falls back to
		// the colour at the point's series index, which the array must cover.
		setBackground(attr != null ? attr.getBackground() : ColorBackground.getInstance(seriesColors[dataPoint.getSeriesIndex()]));
	}

	public void draw(Graphics g, int resolution) {
		Graphics2D g2d = (Graphics2D) g;
		// Without a background only the outline is drawn.
		if (background != null) {
			background.paint(g2d, shape);
		}
		g2d.setColor(Color.gray);
		g2d.draw(shape);
	}
}

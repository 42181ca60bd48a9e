/*
 * Draws a half-circle gauge with its title above the bounds, the range ends as labels at both
 * sides, and a needle at the value. resetBeforeDraw measures the two range labels against the
 * current bounds width, so the bounds must be set first. draw reserves maxLabelDim's width beside
 * the dial; that size starts at zero, so labels get no room unless setMaxLabelDim is called.
 */
package com.fr.chart.chartglyph;

import com.fr.base.DoubleDimension2D;
import com.fr.base.chart.Glyph;
import com.fr.chart.base.GlyphUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * 仪表盘: 标题在边界之上, 半圆表盘两端是范围的刻度, 指针指向值.
 */
public class Meter extends Glyph {

	private final TextGlyph title;
	private final double value;
	private final MeterStyle style;
	private Dimension2D tickLabelDim = new DoubleDimension2D(0, 0);
	/**
	 * Starts as the same zero-size object; resetBeforeDraw replaces only tickLabelDim, never this
	 * one.
	 */
	private Dimension2D maxLabelDim = tickLabelDim;

	public Meter(TextGlyph title, double value, MeterStyle style) {
		this.title = title;
		this.value = value;
		this.style = style;
	}

	public void resetBeforeDraw() {
		Dimension2D min = measure(style.getMinValue()), max = measure(style.getMaxValue());
		// Keeps the wider of the two labels; on equal widths the max label's size is kept.
		tickLabelDim = min.getWidth() > max.getWidth() ? min : max;
	}

	private Dimension2D measure(double tick) {
		return GlyphUtils.calculateTextDimensionWithNoRotation(String.valueOf(tick), style.getTitleTextAttr(), (int) getBounds().getWidth());
	}

	public Dimension2D getTickLableDim() {
		return tickLabelDim;
	}

	public void setMaxLabelDim(Dimension2D maxLabelDim) {
		this.maxLabelDim = maxLabelDim;
	}

	public void draw(Graphics g, int resolution) {
		Rectangle2D b = getBounds();
		Dimension2D t = title.preferredDimension((int) b.getWidth());
		// Places the title centred above the top edge of the bounds, outside them.
		title.setBounds(new Rectangle2D.Double(b.getCenterX() - t.getWidth() / 2, b.getY() - t.getHeight(), t.getWidth(), t.getHeight()));
		title.draw(g, resolution);
		double labelWidth = maxLabelDim.getWidth();
		// The radius is half the width minus one label width, capped by the height and floored at
		// 0; e.g. 200x80 bounds with a 30-wide label give min(70, 80) = 70.
		double r = Math.max(0, Math.min(b.getWidth() / 2 - labelWidth, b.getHeight()));
		double cx = b.getCenterX(), cy = b.getY() + r;
		// The value's fraction of the range, clamped to [0, 1]; e.g. min 0, max 200, value 50
		// gives 0.25.
		double ratio = Math.max(0, Math.min(1, (value - style.getMinValue()) / (style.getMaxValue() - style.getMinValue())));
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(Color.lightGray);
		g2d.fill(new Arc2D.Double(cx - r, cy - r, 2 * r, 2 * r, 0, 180, Arc2D.PIE));
		g2d.setColor(Color.black);
		g2d.drawString(String.valueOf(style.getMinValue()), (float) (cx - r - labelWidth), (float) cy);
		g2d.drawString(String.valueOf(style.getMaxValue()), (float) (cx + r), (float) cy);
		// The angle π·ratio runs from the left end over the top, so 0 points left and 1 right; y
		// is subtracted because screen y grows downward; e.g. 0.25 points up and left at 45°.
		g2d.draw(new Line2D.Double(cx, cy, cx - r * Math.cos(Math.PI * ratio), cy - r * Math.sin(Math.PI * ratio)));
	}
}

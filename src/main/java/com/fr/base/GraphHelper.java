package com.fr.base;

import com.fr.stable.CoreGraphHelper;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

/**
 * 绘图工具.
 */
public class GraphHelper {

	/**
	 * Graphics of a 1x1 image, kept only to measure fonts without a component and shared by all
	 * callers.
	 */
	private static final Graphics METRICS_GRAPHICS = CoreGraphHelper.createBufferedImage(1, 1).createGraphics();

	/**
	 * Draws the image in the width x height box at the origin of g: layout 1 centres it, any
	 * other layout puts it at the top left.
	 */
	public static void paintImageMoved(Graphics g, int width, int height, Image image, int layout) {
		int x = 0, y = 0;
		if (layout == 1) {
			// Integer halving: a 31-pixel image in a 100-pixel box starts at 34. A larger image
			// gets a negative offset and overhangs both sides.
			x = (width - image.getWidth(null)) / 2;
			y = (height - image.getHeight(null)) / 2;
		}
		g.drawImage(image, x, y, null);
	}

	/**
	 * The metrics of the font, without a component.
	 */
	public static FontMetrics getFontMetrics(Font font) {
		return METRICS_GRAPHICS.getFontMetrics(font);
	}
}

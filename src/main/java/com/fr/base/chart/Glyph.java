/*
 * Base of drawable chart parts. Each holds a bounding rectangle, empty at the origin by default
 * and kept as passed, not copied.
 */
package com.fr.base.chart;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

public abstract class Glyph implements Serializable {

	private Rectangle2D bounds = new Rectangle2D.Double();

	public Rectangle2D getBounds() {
		return bounds;
	}

	public void setBounds(Rectangle2D bounds) {
		this.bounds = bounds;
	}

	public abstract void draw(Graphics g, int resolution);
}

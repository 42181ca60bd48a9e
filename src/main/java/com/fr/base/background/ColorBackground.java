/*
 * Fills any shape with one fixed colour. getInstance makes a new instance on each call, and paint
 * leaves that colour set on the graphics.
 */
package com.fr.base.background;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.io.Serializable;

public class ColorBackground implements Serializable {

	private final Color color;

	private ColorBackground(Color color) {
		this.color = color;
	}

	public static ColorBackground getInstance(Color color) {
		return new ColorBackground(color);
	}

	public void paint(Graphics2D g, Shape shape) {
		g.setColor(color);
		g.fill(shape);
	}
}

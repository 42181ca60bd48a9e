/*
 * Wraps a fixed ColorBackground so it can serve as a condition attribute, found by its class
 * through getExisted.
 */
package com.fr.chart.base;

import com.fr.base.background.ColorBackground;

import java.io.Serializable;

public class AttrBackground implements Serializable {

	private final ColorBackground background;

	public AttrBackground(ColorBackground background) {
		this.background = background;
	}

	public ColorBackground getBackground() {
		return background;
	}
}

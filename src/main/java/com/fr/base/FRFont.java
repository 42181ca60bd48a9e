package com.fr.base;

import java.awt.Font;

/**
 * 字体, 大小以72dpi的磅计.
 */
public class FRFont extends Font {

	public FRFont(String name, int style, int size) {
		super(name, style, size);
	}

	/**
	 * The font scaled from 72 dpi to the given resolution.
	 */
	public Font applyResolutionNP(int resolution) {
		// Size times resolution over 72: a 12 pt font at 96 dpi becomes 16.
		return deriveFont(getSize2D() * resolution / 72);
	}
}

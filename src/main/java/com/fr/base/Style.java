/*
 * Holds a cell's font and a horizontal alignment value; both are set once in the constructor and
 * only read afterwards.
 */
package com.fr.base;

/**
 * 单元格样式: 字体和水平对齐(SwingConstants的值).
 */
public class Style {

	private FRFont frFont;
	private int horizontalAlignment;

	public Style(FRFont frFont, int horizontalAlignment) {
		this.frFont = frFont;
		this.horizontalAlignment = horizontalAlignment;
	}

	public FRFont getFRFont() {
		return frFont;
	}

	public int getHorizontalAlignment() {
		return horizontalAlignment;
	}
}

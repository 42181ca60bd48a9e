/*
 * Names a map region with its mark type and points. MapAttr fills the package-visible points while
 * reading XML, and getShape returns them copied into an array.
 */
package com.fr.chart.chartglyph;

import java.awt.Point;
import java.util.ArrayList;

/**
 * 地图区域: 标记类型0为点, 其它为图片上点所在的颜色区域; 点在图片像素中.
 */
public class MapShapeValue {

	private final String name;
	private final int markType;
	final ArrayList<Point> points = new ArrayList<Point>();

	public MapShapeValue(String name, int markType) {
		this.name = name;
		this.markType = markType;
	}

	public String getName() {
		return name;
	}

	public int getMarkType() {
		return markType;
	}

	public Point[] getShape() {
		return points.toArray(new Point[points.size()]);
	}
}

/*
 * Pairs an attribute object with a value range. getExisted returns the attribute only if it is an
 * instance of the class asked for.
 */
package com.fr.chart.chartglyph;

import java.io.Serializable;

/**
 * 值在[minValue, maxValue)中的数据点的属性.
 */
public class ConditionAttr implements Serializable {

	private final double minValue;
	private final double maxValue;
	private final Object attr;

	public ConditionAttr(double minValue, double maxValue, Object attr) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.attr = attr;
	}

	boolean accept(double value) {
		// The minimum is included and the maximum excluded, so equal bounds accept nothing.
		return value >= minValue && value < maxValue;
	}

	public Object getExisted(Class type) {
		return type.isInstance(attr) ? attr : null;
	}
}

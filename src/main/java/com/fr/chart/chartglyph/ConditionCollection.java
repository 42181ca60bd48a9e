/*
 * A point with no value, or one matched by no range, gets an empty attribute whose getExisted
 * always returns null.
 */
package com.fr.chart.chartglyph;

import java.util.ArrayList;

/**
 * 数据点的条件属性, 取第一个值范围包含点的值的.
 */
public class ConditionCollection extends ArrayList<ConditionAttr> {

	public ConditionAttr getAttrByResult(DataPoint dataPoint) {
		for (int i = 0; i < size() && !dataPoint.isValueIsNull(); i++) {
			if (get(i).accept(dataPoint.getValue())) {
				return get(i);
			}
		}
		return new ConditionAttr(0, 0, null);
	}
}

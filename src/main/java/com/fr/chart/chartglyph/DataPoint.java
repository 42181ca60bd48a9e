/*
 * Holds one series value in one category, plus the glyph drawn for it and an optional label glyph;
 * the series name and index come from the owning series.
 */
package com.fr.chart.chartglyph;

import com.fr.base.chart.Glyph;

import java.io.Serializable;

/**
 * 数据点, 值设置前为空.
 */
public class DataPoint implements Serializable {

	private final DataSeries series;
	private final String categoryName;
	private double value;
	/**
	 * Starts true and only setValue clears it, so a value of 0 can be told apart from an unset
	 * one.
	 */
	private boolean valueIsNull = true;
	private Glyph drawImpl;
	private TextGlyph dataLabel;

	/**
	 * Package-private: points are made through DataSeries.addDataPoint, which also adds them to
	 * the series' list.
	 */
	DataPoint(DataSeries series, String categoryName) {
		this.series = series;
		this.categoryName = categoryName;
	}

	public String getSeriesName() {
		return series.getSeriesName();
	}

	public int getSeriesIndex() {
		// The index the plot gave the series when it was added; ShapeGlyph uses it to pick the
		// series colour.
		return series.seriesIndex;
	}

	public String getCategoryName() {
		return categoryName;
	}

	// no display format here
	public String getCategoryOriginalName() {
		return categoryName;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
		this.valueIsNull = false;
	}

	public boolean isValueIsNull() {
		return valueIsNull;
	}

	public Glyph getDrawImpl() {
		return drawImpl;
	}

	public void setDrawImpl(Glyph drawImpl) {
		this.drawImpl = drawImpl;
	}

	public TextGlyph getDataLabel() {
		return dataLabel;
	}

	public void setDataLabel(TextGlyph dataLabel) {
		this.dataLabel = dataLabel;
	}
}

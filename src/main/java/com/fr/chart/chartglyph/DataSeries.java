/*
 * An ordered list of data points under one name and index. The series creates its own points and
 * draws their glyphs, then separately their labels, skipping any glyph that is null.
 */
package com.fr.chart.chartglyph;

import com.fr.base.chart.Glyph;

import java.awt.Graphics;
import java.io.Serializable;
import java.util.ArrayList;

public class DataSeries implements Serializable {

	private final String seriesName;
	/**
	 * Package-visible so DataPoint can read it; PlotGlyph sets it from its series count when the
	 * series is added.
	 */
	final int seriesIndex;
	private final ArrayList<DataPoint> points = new ArrayList<DataPoint>();

	DataSeries(String seriesName, int seriesIndex) {
		this.seriesName = seriesName;
		this.seriesIndex = seriesIndex;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public DataPoint addDataPoint(String categoryName) {
		DataPoint point = new DataPoint(this, categoryName);
		points.add(point);
		return point;
	}

	public int getDataPointCount() {
		return points.size();
	}

	public DataPoint getDataPoint(int index) {
		return points.get(index);
	}

	public void draw(Graphics g, int resolution) {
		for (DataPoint point : points) {
			draw(point.getDrawImpl(), g, resolution);
		}
	}

	/**
	 * PlotGlyph calls this for every series only after drawing all series, so labels are painted
	 * over every shape.
	 */
	public void drawLabel(Graphics g, int resolution) {
		for (DataPoint point : points) {
			draw(point.getDataLabel(), g, resolution);
		}
	}

	private static void draw(Glyph glyph, Graphics g, int resolution) {
		if (glyph != null) {
			glyph.draw(g, resolution);
		}
	}
}

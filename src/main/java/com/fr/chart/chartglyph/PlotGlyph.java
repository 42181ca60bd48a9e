/*
 * Base for a plot area that owns its data series and their condition rules. Subclasses lay out
 * axes and series glyphs for a plot width. draw shifts the graphics to the bounds' corner, paints
 * every series' shapes before any labels, then shifts back, so glyph bounds are relative to the
 * plot. Series colours depend only on the series index and are shared by drawInfo and
 * ShapeGlyph.dealCondition.
 */
package com.fr.chart.chartglyph;

import com.fr.base.chart.Glyph;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * 绘图区: 边界在图表坐标中, 系列在绘图区坐标中布局.
 */
public abstract class PlotGlyph extends Glyph implements Cloneable {

	private ArrayList<DataSeries> seriesList = new ArrayList<DataSeries>();
	private final ConditionCollection conditionCollection = new ConditionCollection();

	public abstract void layoutAxisGlyph(int plotWidth);

	public abstract void layoutDataSeriesGlyph(int plotWidth);

	public abstract String getPlotGlyphType();

	public DataSeries addSeries(String seriesName) {
		// The index is the list size before adding, so indices run 0, 1, 2 in add order and line
		// up with createColors4Series.
		DataSeries series = new DataSeries(seriesName, seriesList.size());
		seriesList.add(series);
		return series;
	}

	public int getSeriesSize() {
		return seriesList.size();
	}

	public DataSeries getSeries(int index) {
		return seriesList.get(index);
	}

	/**
	 * The first series' point count.
	 */
	public int getCategoryCount() {
		// Assumes every series shares the first one's categories; with no series the count is 0.
		return seriesList.isEmpty() ? 0 : seriesList.get(0).getDataPointCount();
	}

	public ConditionCollection getConditionCollection() {
		return conditionCollection;
	}

	public Color[] createColors4Series() {
		Color[] colors = new Color[getSeriesSize()];
		for (int i = 0; i < colors.length; i++) {
			// Hue steps 0.17 per series and wraps past 1, so series 6 (hue 1.02) looks close to
			// series 0.
			colors[i] = Color.getHSBColor(i * 0.17f, 0.6f, 0.7f);
		}
		return colors;
	}

	/**
	 * The legend right of the plot: the series names in their colours.
	 */
	public void drawInfo(Graphics g) {
		Color[] colors = createColors4Series();
		for (int i = 0; i < colors.length; i++) {
			g.setColor(colors[i]);
			// Names start 8 px right of the plot's right edge, one per 16 px line, with the
			// baseline 12 px below each line's top.
			g.drawString(getSeries(i).getSeriesName(), (int) getBounds().getMaxX() + 8, (int) getBounds().getY() + i * 16 + 12);
		}
	}

	public void draw(Graphics g, int resolution) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.translate(getBounds().getX(), getBounds().getY());
		for (DataSeries series : seriesList) {
			series.draw(g, resolution);
		}
		for (DataSeries series : seriesList) {
			series.drawLabel(g, resolution);
		}
		// Undoes the translation so later drawing on g is not shifted.
		g2d.translate(-getBounds().getX(), -getBounds().getY());
	}

	/**
	 * The type and each series' values by category, a null value left out.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		for (DataSeries series : seriesList) {
			JSONObject values = new JSONObject();
			for (int j = 0; j < series.getDataPointCount(); j++) {
				DataPoint point = series.getDataPoint(j);
				// Category names are keys, so a repeated category keeps only its last value;
				// series with the same name likewise overwrite each other.
				values.put(point.getCategoryName(), point.isValueIsNull() ? null : Double.valueOf(point.getValue()));
			}
			json.put(series.getSeriesName(), values);
		}
		return new JSONObject().put("plotGlyphType", getPlotGlyphType()).put("series", json);
	}

	public boolean equals(Object obj) {
		// Only bounds and series lists are compared; DataSeries does not override equals, so
		// series match only as the same objects, and conditions are not compared.
		return obj instanceof PlotGlyph && ComparatorUtils.equals(((PlotGlyph) obj).getBounds(), getBounds()) && ((PlotGlyph) obj).seriesList.equals(seriesList);
	}

	public Object clone() throws CloneNotSupportedException {
		// The clone gets its own bounds copy and series list, but shares the DataSeries objects
		// and the final condition collection with the original.
		PlotGlyph cloned = (PlotGlyph) super.clone();
		cloned.setBounds((Rectangle2D) getBounds().clone());
		cloned.seriesList = new ArrayList<DataSeries>(seriesList);
		return cloned;
	}
}

/*
 * Lays out one meter per data point in a grid and draws them, with one row per series and one
 * column per category. Layout gives each meter a cell with gaps, leaves room above it for its
 * category title, and clears the data label. Drawing first syncs every meter to the widest
 * tick-label size, so all meters show the same range. Because of this, layout must run before
 * draw: draw casts every point's glyph to Meter.
 */
package com.fr.chart.chartglyph;

import com.fr.base.DoubleDimension2D;
import com.fr.chart.base.GlyphUtils;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;

import java.awt.Graphics;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

/**
 * 仪表盘图块。
 */
public class MeterPlotGlyph extends PlotGlyph {
	
	private static final long serialVersionUID = -7720249461263542792L;
	
	/**
	 * Applied between and around cells only along an axis that has more than one row or column.
	 */
	public static final double GAP = 5;//仪表盘之间的空隙
	
    private MeterStyle meterStyle;
    
    public MeterPlotGlyph() {
        
    }
    
    
    /**
     * 轴设置.
     * 对于仪表盘是没有轴的所以这个方法是空的；
     * @param plotWidth 
     */
    public void layoutAxisGlyph(int plotWidth) {
        
    }
    
    /**
	 * @param meterStyle the meterStyle to set
	 */
	public void setMeterStyle(MeterStyle meterStyle) {
		this.meterStyle = meterStyle;
	}


	/**
	 * @return the meterStyle
	 */
	public MeterStyle getMeterStyle() {
		return meterStyle;
	}


	/**
     * 系列分布.
     * 
     */
	public void layoutDataSeriesGlyph(int plotWidth) {
		Rectangle2D bounds = getBounds();

		int seriesSize = getSeriesSize();
		int categoryCount = getCategoryCount();
		double gapY = 0D; //仪表盘之间的垂直空隙
		double gapX = 0D; //仪表盘之间的水平空隙,如果分类为1，不需要间距
		if(seriesSize > 1){
			gapY = GAP;
		}
		if(categoryCount > 1){
			gapX = GAP;
		}
		// For example, bounds of 400 by 300 with 2 series and 3 categories give gaps of 5, cell
		// height (300 - 15) / 2 = 142.5 and cell width (400 - 20) / 3 ≈ 126.67. Each point is read
		// by category index, so every series needs at least getCategoryCount points.
		double singleDataHeight = (bounds.getHeight() - ((seriesSize + 1)*gapY))/seriesSize;
		double singleDataWidth = (bounds.getWidth() - ((categoryCount + 1)*gapX))/categoryCount;
		for(int i=0; i<seriesSize; i++){
			DataSeries ds = getSeries(i);
			for(int j=0; j<categoryCount; j++){
				DataPoint dp = ds.getDataPoint(j);
				layoutDataPoint(dp, singleDataWidth, singleDataHeight, i, j, plotWidth);
			}
		}
	}
	
	private void layoutDataPoint(DataPoint dp, double singleDataWidth, double singleDataHeight, int seriesIndex, int categoryIndex, int plotWidth){
		// The gaps are recomputed here with the same rules, and must stay in step with
		// layoutDataSeriesGlyph.
		int seriesSize = getSeriesSize();
		int categoryCount = getCategoryCount();
		double gapY = 0D; //仪表盘之间的垂直空隙, 如果是单行，不需要间距
		double gapX = 0D; //仪表盘之间的水平空隙,如果分类为1，不需要间距
		if(seriesSize > 1){
			gapY = GAP;
		}
		if(categoryCount > 1){
			gapX = GAP;
		}
		String title = dp.getCategoryName();
		TextGlyph textGlyph = new TextGlyph(title,getMeterStyle().getTitleTextAttr());
		Meter meter = new Meter(textGlyph, dp.getValue(), this.getMeterStyle());
		dp.setDrawImpl(meter);
		
		Dimension2D dim = GlyphUtils.calculateTextDimensionWithNoRotation(title,
				getMeterStyle().getTitleTextAttr(), plotWidth);
		// The cell at series 1 and category 2 of the example above starts at x = 2 * 126.67 + 3 *
		// 5 ≈ 268.33 and y = 142.5 + 10 + the title height. Its height is shortened by that title
		// height, which leaves the space above the meter for the title.
		double x = categoryIndex*singleDataWidth + (categoryIndex + 1)*gapX;
		double y = seriesIndex*singleDataHeight + (seriesIndex + 1)*gapY + dim.getHeight();
		double w = singleDataWidth;
		double h = singleDataHeight - dim.getHeight();
		Rectangle2D bounds = new Rectangle2D.Double(x, y, w, h);
		meter.setBounds(bounds);
		dp.setDataLabel(null);
	}
	
	/**
	 * 画仪表盘
	 *
	 * @param g Graphics
     */
    public void draw(Graphics g, int screenResolution) {
    	resetAllMeterLabelDim();//设置每一个Meter的最大Label尺寸都跟最大的那个一样，否则显示的范围会不一致
    	drawInfo(g);  
    	super.draw(g, screenResolution);
    }
    
    private void resetAllMeterLabelDim(){
    	int seriesSize = getSeriesSize();
		int categoryCount = getCategoryCount();
		Dimension2D maxDim = new DoubleDimension2D(0, 0);
		for(int i=0; i<seriesSize; i++){
			DataSeries ds = getSeries(i);
			for(int j=0; j<categoryCount; j++){
				DataPoint dp = ds.getDataPoint(j);
				Meter meter = (Meter)dp.getDrawImpl();
				// Each meter is reset before its tick-label size is read, so sizes from an earlier
				// draw are not reused.
				meter.resetBeforeDraw();//每次画的时候先reset一下
				Dimension2D labelDim = meter.getTickLableDim();
				// Only width decides which size wins, and the whole dimension of the widest label
				// is shared, height included.
				if(labelDim.getWidth() > maxDim.getWidth()){
					maxDim = labelDim;
				}
			}
		}
		for(int i=0; i<seriesSize; i++){
			DataSeries ds = getSeries(i);
			for(int j=0; j<categoryCount; j++){
				DataPoint dp = ds.getDataPoint(j);
				Meter meter = (Meter)dp.getDrawImpl();
				meter.setMaxLabelDim(maxDim);
			}
		}
    }
    
    /**
     * 判断是否相同
     *
     * @param obj Other object
     * @return true when equal
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof MeterPlotGlyph)) {
            return false;
        }
        
        return super.equals(obj) && ComparatorUtils.equals(((MeterPlotGlyph) obj).meterStyle, this.meterStyle);
    }
    
	public Object clone() throws CloneNotSupportedException {
		MeterPlotGlyph plotglyph = (MeterPlotGlyph) super.clone();
		if (this.meterStyle != null) {
			// The style is cloned so the copy and the original do not share one mutable style.
			plotglyph.meterStyle = (MeterStyle)this.meterStyle.clone();
		}

		return plotglyph;
    }
	
    public String getPlotGlyphType() {
        return "MeterPlotGlyph";
	}
    
    public JSONObject toJSONObject() throws JSONException {
		JSONObject jo = super.toJSONObject();
		
		if (meterStyle != null) {
			jo.put("meterStyleType", meterStyle.getMeterStyleType());
			jo.put("meterStyle", meterStyle.toJSONObject());
		}
		
		return jo;
	}
}

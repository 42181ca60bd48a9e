/*
 * Lays out and draws a map chart whose background is a map image looked up by map name, and builds
 * the JSON a browser needs to draw it. Layout turns each data point of the series named after the
 * map into a shape: a small circle for each GPS-type point, or the image region picked at each
 * point. That shape is scaled to fit the plot, filled by condition or by value colour, and gets
 * its label centred on it. Drawing paints the scaled image, then all series shapes, then all
 * labels. Export rebuilds the shared path map from every shape of the map and embeds the image.
 */
package com.fr.chart.chartglyph;

import com.fr.base.Base64;
import com.fr.base.BaseUtils;
import com.fr.base.MapCacheAttr;
import com.fr.base.MapXMLHelper;
import com.fr.base.Utils;
import com.fr.base.background.ColorBackground;
import com.fr.base.chart.ColorSelect4Shape;
import com.fr.base.chart.Glyph;
import com.fr.chart.base.AttrBackground;
import com.fr.chart.base.ChartBaseUtils;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPanel;

/**
 * 地图画图类
 */
public class MapPlotGlyph extends PlotGlyph {
    
    private static final long serialVersionUID = 1111932837975659038L;
    
    private String mapName = "";
    /**
     * 使用HashMap来存储地图中点对应的点击事件的区域，用于图表中地图的钻取
     */
    private HashMap pathMap = new HashMap();
    private MapHotAreaColor areaColors = new MapHotAreaColor();
    
    /**
     * Radius in image pixels of the circle drawn for each GPS-type point, so each such point
     * becomes a 10 by 10 circle.
     */
    private static final double RADIUSSIZE = 5D;
    
    /**
     * 构造函数
     */
    public MapPlotGlyph() {
        
    }
    
    
    public void layoutAxisGlyph(int plotWidth) {
    }
    
    
    /**
     * 对DocMapPlot这种形状画法的计算
     */
    public void layoutDataSeriesGlyph(int plotWidth) {
    	// Nothing is laid out when the map or its image cannot be found, so every data point keeps
    	// its previous draw glyph and label.
    	MapAttr mapAttr = MapXMLHelper.getInstance(). getMapAttr(mapName);
    	if(mapAttr==null||mapAttr.getMapImage() == null)return;
		AffineTransform transorm = getTransorm();//自适应高宽的AffineTransform
		for (int i = 0; i < getSeriesSize(); i++) {
			DataSeries dataSeries = getSeries(i);
			int size = dataSeries.getDataPointCount();
			for (int j = 0; j < size; j++) {
				DataPoint dataPoint = dataSeries.getDataPoint(j);
				// Only points whose series name equals the map name are placed; points of other
				// series are left untouched.
				if(ComparatorUtils.equals(dataPoint.getSeriesName(), mapName)) {
					// 首先判断是否为NULL
					if(dataPoint.isValueIsNull()) {
						dataPoint.setDrawImpl(null);
						dataPoint.setDataLabel(null);
						continue;
					}
					MapShapeValue msv = mapAttr.getShapeValue( dataPoint.getCategoryOriginalName());
					// A category with no shape on this map is skipped and keeps whatever glyph it
					// had before.
					if (msv == null) continue;
					Shape shape = createDataPointShape(msv,mapAttr,transorm);
					Glyph drawImpl = createDrawGlyph(dataPoint, shape);
					dataPoint.setDrawImpl(drawImpl);

					// 重新计算dataLabel的边线
					recalculateTextGlyphBounds(dataPoint, shape, plotWidth);
				}
			}
		}
	
		
    }

    /**
     * Keeps one region selector per map name in the shared MapCacheAttr, so later calls for the
     * same map reuse it, and makes sure it has loaded the given image before a region is picked.
     */
    private ColorSelect4Shape getCacheColorSelect(String mapName,Image image){
    	ColorSelect4Shape colorSelect = null;
    	MapCacheAttr mca = MapCacheAttr.getInstance();
    	if(mca.isContainsColorSelect(mapName)){
    		colorSelect = mca.getColorSelect(mapName);
    		if(!colorSelect.hasLoadedImage(image)){
    			colorSelect.makesureImage(image);
    		}
    	}else {
    		colorSelect = new ColorSelect4Shape();
    		if(!colorSelect.hasLoadedImage(image)){
    			colorSelect.makesureImage(image);
    		}
    		mca.addColorSelect4Shape(mapName, colorSelect);
    	}
    	return colorSelect;
    }
    
    
	/**
	 * 根据类型MarkType返回矢量型shape
	 * @param msv
	 * @param mapAttr
	 * @param transform
	 */
	private Shape createDataPointShape(MapShapeValue msv,MapAttr mapAttr,AffineTransform transform){
		// The shape is built in image pixel coordinates and only mapped into plot coordinates by
		// the transform at the end.
		Image mapImage = mapAttr.getMapImage();
		Point[] points = msv.getShape();
		int markType = msv.getMarkType();
		GeneralPath path = new GeneralPath();
		ColorSelect4Shape colorSelect = getCacheColorSelect(mapName,mapImage);
		for(int i=0; i<points.length; i++){
			Point point = points[i];
			if(markType == 0){//如果是GPS点类型
				path.moveTo((float)point.getX(), (float)point.getY());
				double x = point.getX() - RADIUSSIZE;
				double y = point.getY() - RADIUSSIZE;
				path.append(new Arc2D.Double(x, y, RADIUSSIZE * 2D, RADIUSSIZE * 2D,0,360,Arc2D.OPEN), false);
			}else {//如果是shape类型
				// Selects the image region that contains this point, and appends that region's
				// outline to the path.
				colorSelect.makesureClickPoint(point.getX(), point.getY());
				path.append(colorSelect.getSelectedPath(),false);
			}
		}
		return path.createTransformedShape(transform);
	}
	
    /**
     * 获取一张能自适应高宽的图的AffineTransform
     */
    private AffineTransform getTransorm(){
    	// Returns a uniform scale that fits the whole image into the plot bounds and centres it on
    	// the leftover axis. For example, a 200 by 100 image in a 400 by 400 plot gets a scale of
    	// min(2, 4) = 2, giving 400 by 200, so x = 0 and y = (400 - 200) / 2 = 100.
    	MapAttr mapAttr = MapXMLHelper.getInstance(). getMapAttr(mapName);
    	Rectangle2D rect1 = new Rectangle2D.Double();
    	if(mapAttr!=null) {
	    	Image image = mapAttr.getMapImage();
	    	rect1.setFrame(0, 0, image.getWidth(new JPanel()), image.getHeight(new JPanel()));
    	}
		Rectangle2D rect2 = new Rectangle2D.Double(0, 0, getBounds().getWidth(), getBounds().getHeight());
		double ratioX, ratioY;
		ratioX = ratioY = Math.min(rect2.getWidth() / rect1.getWidth(), rect2
				.getHeight()
				/ rect1.getHeight());
		double x = rect2.getX() - ratioX * rect1.getX();
		double y = rect2.getY() - ratioY * rect1.getY();
		if (ratioX * rect1.getWidth() < rect2.getWidth()) {
			x += (rect2.getWidth() - ratioX * rect1.getWidth()) / 2.0;
		}
		if (ratioY * rect1.getHeight() < rect2.getHeight()) {
			y += (rect2.getHeight() - ratioY * rect1.getHeight()) / 2.0;
		}
		return new AffineTransform(ratioX, 0, 0, ratioY,
				x, y);
    }
    
    
    public void setAreaColors(MapHotAreaColor areaColors) {
		this.areaColors = areaColors;
	}
    
    /**
     * 获取区域的颜色范围类型
     */
    public MapHotAreaColor getAreaColors() {
		return areaColors;
	}
    
    /**
     * 根据dataPoint给出点
     * 
     */
    private Glyph createDrawGlyph(DataPoint dataPoint, Shape shape) {

		ShapeGlyph shapeGlyph = new ShapeGlyph();
		Rectangle2D rect = shape.getBounds2D();
		// A shape with zero width or height, such as a single point, is replaced by a 4 by 4
		// circle at the top-left corner of its bounds so it still shows.
		if(rect.getWidth() == 0.0  || rect.getHeight() == 0.0){
			shape = new Arc2D.Double(rect.getX() - 2,rect.getY() - 2, 4,4,0,360,Arc2D.OPEN);
		}
		shapeGlyph.setShape(shape);
		
		// A background from the point's matching condition takes priority over the value-based
		// area colour.
		AttrBackground backGround = (AttrBackground)getConditionCollection().getAttrByResult(dataPoint).getExisted(AttrBackground.class);
		if( backGround != null) {
			// 每个dataPoint都有自己的condition返回的背景也不同。再次情况下单个处理，所以不做修改。
			shapeGlyph.dealCondition(getConditionCollection(), dataPoint,
					createColors4Series());
		} else {
			if(areaColors != null) {
				Color color = areaColors.getColorWithValue(dataPoint.getValue());
				// Null values get no area fill.
				if(!dataPoint.isValueIsNull()) {
					shapeGlyph.setBackground(ColorBackground.getInstance(color));
				}
			}
		}
		
		return shapeGlyph;
    }

    
    /**
     * 重新计算dataLabel的边线
     */
    private void recalculateTextGlyphBounds(DataPoint dataPoint, Shape shape, int plotWidth) {
		// Centres the label on the shape's bounds, then moves it 2 right and 2 down and shrinks it
		// by 2 in width and 3 in height. For example, a 40 by 20 label over a shape centred at
		// (100, 50) gives (82, 42, 38, 17).
		TextGlyph dataLabel = dataPoint.getDataLabel();
		
		if (dataLabel != null) {
			Dimension2D tsize = dataLabel.preferredDimension(plotWidth);
			// 取出图形的边线
			Rectangle2D rect2 = shape.getBounds2D();   
		
			
			// 设置宽度和高度
			double width = tsize.getWidth();
			double height = tsize.getHeight();
			double x = rect2.getCenterX() - width / 2;
			double y = rect2.getCenterY() - height / 2;
			
			Rectangle2D rect = new Rectangle2D.Double(x + 2, y + 2, width - 2, height - 3);
			
			dataLabel.setBounds(rect);
		}
	    }

    
    /**
     * 返回plot类型
     * @return 返回类型
     */
    public String getPlotGlyphType() {
        return "MapPlotGlyph";
    }

    /**
     * 设置地图名称
     * @param mapName
     */
    public void setMapName(String mapName) {
    	this.mapName = mapName;
    }
    
    /**
     * 获得地图名称
     */
    public String getMapName() {
    	return mapName;
    }


	public void setPathMap(HashMap pathMap) {
		this.pathMap = pathMap;
	}


	
	
	/**
	 * 画图
	 *
	 * @param g
	 */
	public void draw(Graphics g, int screenResolution) {
    	Graphics2D g2d = (Graphics2D) g;

    	// 无条件地调用样式的画图方法, 由style自身实现画图, 不关心style背景是null
    	drawInfo(g);   //画标题和图例部分
    	g2d.translate(getBounds().getX(), getBounds().getY());
    	drawBackgroundWithShapes(g2d);
    	int seriesSize = getSeriesSize();
    	for(int i=0; i<seriesSize; i++){
    		DataSeries ds = getSeries(i);
    		ds.draw(g, screenResolution);
    	}
    	
    	// Labels are drawn in a second pass so that no series shape covers a label of another
    	// series.
    	for(int i=0; i<seriesSize; i++){
    		DataSeries ds = getSeries(i);
    		ds.drawLabel(g, screenResolution);
    	}
    	// Restores the graphics origin so callers see no change in the translation.
    	g2d.translate(-getBounds().getX(), -getBounds().getY());
    }
	
	/**
	 * 按比例居中画地图背景图片
	 */
	private void drawBackgroundWithShapes( Graphics2D g2d){
		MapAttr mapAttr = MapXMLHelper.getInstance().getMapAttr(mapName);
		if(mapAttr != null){
			Image image = mapAttr.getMapImage();
			if(image == null)return;
			// Scales the image to fit the plot while keeping its aspect ratio, and centres it on
			// the wider axis. Each loop runs once, because the offset plus the step passes the
			// bound. For example, a 100 by 100 image in a 400 by 200 plot gives ratios 4 and 2, so
			// w = 400 * 2 / 4 = 200 and r = (400 - 200) / 2 = 100, drawing a 200 by 200 image at
			// (100, 0).
			Rectangle2D rect = getBounds();
			int width = (int)rect.getWidth();
			int height = (int)rect.getHeight();
			int iw = image.getWidth(null);
            int ih = image.getHeight(null);
            for(int r = 0; r < width; r+= width){
            	for(int c = 0; c < height; c+= height){
            		int h = height;
            		int w = width;
            		double b2pw = (double)width/iw;
            		double b2ph = (double)height/ih;
            		if(b2pw > b2ph){
            			w = (int)(width * b2ph / b2pw);
            			r = (width - w)/2;
            		}else{
            			h = (int)(height * b2pw / b2ph);
            			c = ((height - h)/2) + c;
            		}
            		
            		g2d.drawImage(image,r,c,w,h,null);
            	}
            }
         
			
		}
	}
	
	
	/**
	 * 得到JSONObject
	 * @throws JSONException 
	 */
	public JSONObject toJSONObject(Repository repo) throws JSONException{
		JSONObject json = super.toJSONObject();
		JSONObject colorJson  = getAreaColors().toJSONObject();
		json.put("mapAreaColor", colorJson);
		json.put("mapName", mapName);
		putMapReturnButtonToJS(json, repo);
		// The path map is rebuilt on every export from all shapes of the map, not only the shapes
		// that have data, so no stale keys carry over between calls.
		this.pathMap.clear();
		// These maps hold at most the one current map, keyed by its name, and are read back by
		// putImageBounds4JS.
		HashMap imageDimensionMap = new HashMap();
		HashMap imageMap = new HashMap();
		MapAttr ma = MapXMLHelper.getInstance().getMapAttr(mapName);
		if(ma != null && ma.getMapImage() != null){
			Image image = ma.getMapImage();
			int width = image.getWidth(new JPanel());
			int height = image.getHeight(new JPanel());
			ColorSelect4Shape colorSelect = getCacheColorSelect(mapName,image);
			imageMap.put(mapName, image);
			imageDimensionMap.put(mapName, new Dimension(width, height));
			Iterator it = ma.shapeValuesIterator();
			while(it.hasNext()){
				String key = (String)it.next();
				MapShapeValue msv = ma.getShapeValue(key);
				// Paths stay in unscaled image coordinates, and the image width and height are
				// sent alongside so the browser can do its own scaling.
				GeneralPath path = createPathWithPoints(msv,colorSelect);
				this.pathMap.put(key, path);
			}
		}
		
		// After the rebuild the map is non-empty only when the map attributes were found, which
		// pathMap2JSONArray relies on when it looks up each key's shape.
		if (!this.pathMap.isEmpty()) {
			json.put("pathMap", this.pathMap2JSONArray());
		}
		
		putImageBounds4JS(imageDimensionMap, imageMap, json, repo);
		return json;
	}
	
	/**
	 * imageBounds：[{mapName:,mapWidth:,mapHeight:,onsrc:}]数组的长度和image的数量一致,对应每个
	 * image的我们存储一个对象。
	 * 
	 * @param imageDimensionMap
	 * @param imageMap
	 * @param json
	 * @throws JSONException
	 */
	private void putImageBounds4JS(HashMap imageDimensionMap, HashMap imageMap,
			JSONObject json, Repository repo) throws JSONException {
		JSONArray array = new JSONArray();
		for (Iterator it = imageDimensionMap.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			Dimension dimension = (Dimension) imageDimensionMap.get(key);
			JSONObject everyImage = new JSONObject();
			
			everyImage.put("mapName", key);
			everyImage.put("mapWidth", dimension.getWidth());
			everyImage.put("mapHeight", dimension.getHeight());
			Image image = (Image) imageMap.get(key);
			// IE gets the image through ChartBaseUtils.addImageAsEmb under "onie", and other
			// browsers get an inline base64 PNG data URI under "onsrc".
			if (repo.getBrowser().isIE()) {
				everyImage.put("onie", ChartBaseUtils.addImageAsEmb(image));
			} else {
				everyImage.put("onsrc", "data:image/png;base64," + Base64.encode(image, "png"));
			}
			array.put(everyImage);
		}
		json.put("imageBounds", array);
	}
	
	/**
	 * 加上地图钻取作为系列的专属钻取,需要一个返回按钮,如果图标和数据序列模型外部化的时候就不用作为参数了.
	 * @param json
	 * @throws JSONException
	 */
	private void putMapReturnButtonToJS(JSONObject json, Repository repo) throws JSONException{
		// The return button image is sent only when there is more than one series.
		if(this.getSeriesSize() > 1){//如果只有一个序列表示是{隐式}系列钻取,不用地图返回按钮
			BufferedImage normal = BaseUtils.readImage("com/fr/chart/base/mapNormal.png");
			if (repo.getBrowser().isIE()) {
				json.put("normalIEsrc", ChartBaseUtils.addImageAsEmb(normal));
			} else {
				json.put("normalsrc", "data:image/png;base64," + Base64.encode(normal, "png"));				
			}
		}
	}
	
	/**
	 * 创建一个地图的GeneralPath存储起来
	 */
	private GeneralPath createPathWithPoints(MapShapeValue msv,ColorSelect4Shape colorSelect){
		Point[] points = msv.getShape();
		// Paths are cached per map name and shape name, so a cache hit returns the stored path
		// without rebuilding it from the points.
		GeneralPath cachedShape = MapCacheAttr.getInstance().getShapeWithName(this.mapName,msv.getName());
		if(cachedShape != null){
			return cachedShape;
		}
		GeneralPath shape = new GeneralPath();
		int markType = msv.getMarkType();
		
		if(markType == 0){
		for(int i = 0; i < points.length; i++){
			shape.moveTo((float)points[i].getX(), (float)points[i].getY());
			double x = points[i].getX() - RADIUSSIZE;
			double y = points[i].getY() - RADIUSSIZE;
			shape.append(new Arc2D.Double(x, y, RADIUSSIZE * 2D, RADIUSSIZE * 2D,0,360,Arc2D.OPEN), false);
		}
		}else{
			for(int i = 0; i < points.length; i++){
				colorSelect.makesureClickPoint(points[i].getX(), points[i].getY());
				shape.append(colorSelect.getSelectedPath(), false);
			}
		}
		MapCacheAttr.addShapes(this.mapName,msv.getName(), shape);
		return shape;
	}
	
    
	
	
	/**
	 * 判断是否相同
	 *
     * @param obj Other object
     * @return boolean true when equal
	 */
    public boolean equals(Object obj) {
        if (!(obj instanceof MapPlotGlyph)) {
            return false;
        }
        
        
        return super.equals(obj);
    }
    
 
	/**
	 * 把pathMap中的区域路径转成JSONArray
	 */
    private JSONArray pathMap2JSONArray() throws JSONException{
    	JSONArray array = new JSONArray();
    	MapAttr ma = MapXMLHelper.getInstance().getMapAttr(mapName);
    	Iterator keys = this.pathMap.keySet().iterator();
    	while(keys.hasNext()){
    		String key = Utils.objectToString(keys.next());
    		MapShapeValue msv = ma.getShapeValue(key);
    		GeneralPath path = (GeneralPath)pathMap.get(key);
			JSONObject object = new JSONObject();
			object.put("key", key);
			object.put("path", ChartBaseUtils.generalPath2JS(path));
			// Tells the browser whether the path is a region outline or a set of point circles.
			object.put("markType", msv.getMarkType());//shape or point
			array.put(object);
    	}

		return array;
    }
}

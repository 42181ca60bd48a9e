/*
 * Answers the map_layerto command with one JSON object describing a named map: its size, the map
 * image embedded in a form the browser can show, and a clickable outline for each shape on the
 * map. actionCMD looks up the map, gets a ColorSelect4Shape (cached per map name when one is
 * cached) and makes sure the image is loaded into it. dealShapePaths then builds a GeneralPath for
 * each shape, reusing paths from MapCacheAttr and storing new ones there. pathMap2JSONArray turns
 * the paths into JSON, and the whole object is written to the response.
 */
package com.fr.chart.web;

import com.fr.base.Base64;
import com.fr.base.MapCacheAttr;
import com.fr.base.MapXMLHelper;
import com.fr.base.Utils;
import com.fr.base.chart.ColorSelect4Shape;
import com.fr.chart.base.ChartBaseUtils;
import com.fr.chart.chartglyph.MapAttr;
import com.fr.chart.chartglyph.MapShapeValue;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.CodeUtils;
import com.fr.web.Browser;
import com.fr.web.core.ActionCMD;
import com.fr.web.utils.WebUtils;

import java.awt.Image;
import java.awt.Point;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.JPanel;

/**
 * 地图层点击事件
 */
public class ChartMapLayerAction implements ActionCMD {

    /**
     * Radius, in map image coordinates, of the circle drawn for a shape of mark type 0; the
     * circle's diameter is therefore 10.
     */
    private static final double RSIZE  = 5;
    public void actionCMD(HttpServletRequest req, HttpServletResponse res, String op) throws Exception {
    	JSONObject jo = new JSONObject();

    	// The map name comes in CJK-encoded and must be decoded before the lookup.
    	String mapName = CodeUtils.cjkDecode(WebUtils.getHTTPRequestParameter(req, "mapName"));
    	MapAttr ma = MapXMLHelper.getInstance().getMapAttr(mapName);
    	// For an unknown map, or one with no image, the method returns at once and writes nothing
    	// to the response.
    	if (ma == null || ma.getMapImage() == null) {
    		return;
    	}
    	Image mapImg = ma.getMapImage();
    	// The JPanel only acts as the ImageObserver; Image.getWidth and getHeight return -1 while
    	// the size is not yet known.
    	int width = mapImg.getWidth(new JPanel());
    	int height = mapImg.getHeight(new JPanel());
        
        MapCacheAttr mca = MapCacheAttr.getInstance();
        ColorSelect4Shape cs4s = new ColorSelect4Shape();
        // 优先使用缓存中的ColorSelect4Shape
        if(mca.isContainsColorSelect(mapName)){
        	cs4s = mca.getColorSelect(mapName);
        }
        // The image has to be loaded into the selector before dealShapePaths asks it for the
        // region under a point.
        if(!cs4s.hasLoadedImage(mapImg)){
        	// 图片尚未载入时先载入
        	cs4s.makesureImage(mapImg);
        }
        
        JSONArray imageBounds = new JSONArray();
        JSONObject jsonImageBound = new JSONObject();  	
		jsonImageBound.put("mapName", mapName);
		jsonImageBound.put("mapWidth", width);
		jsonImageBound.put("mapHeight", height);
		   
        // IE gets the form built by addImageAsEmb, and other browsers get a base64 PNG data URI.
        if (Browser.resolve(req).isIE()) {
        	jsonImageBound.put("onie", ChartBaseUtils.addImageAsEmb(mapImg));
		} else {
			jsonImageBound.put("onsrc", "data:image/png;base64," + Base64.encode(mapImg, "png"));
		}
        imageBounds.put(jsonImageBound);
		//area的数据
		jo.put("mapName", mapName);
		jo.put("imageBounds", imageBounds);
		jo.put("pathMap", pathMap2JSONArray(dealShapePaths(mapName, ma, cs4s), ma));
        
        PrintWriter writer = WebUtils.createPrintWriter(res);
        writer.print(jo);
        writer.flush();
        writer.close();
    }
    
    private HashMap dealShapePaths(String mapName, MapAttr ma, ColorSelect4Shape cs4s){
    	HashMap paths = new HashMap();
		Iterator it = ma.shapeValuesIterator();
		while(it.hasNext()) {
	        // Shape values are read by name, and names that have no value are skipped.
	        MapShapeValue msv = ma.getShapeValue((String) it.next());
	
	        if(msv == null) {
	            continue;
	        }
	        //先查缓存中的areapath没有的话才去获取
	        GeneralPath cachePath = MapCacheAttr.getInstance().getShapeWithName(mapName, msv.getName());
	        // A cached path is used as it stands and is not rebuilt for this request.
	        if(cachePath != null){
	        	paths.put(msv.getName(), cachePath);
	        	continue;
	        }
	        
	        //缓存没有才实例化对应的地图图层Area
	        Point[] shapeData = msv.getShape();
	        // 以第一个点为圆心画圆
	        if (msv.getMarkType() == 0) {
	            GeneralPath circlePath = new GeneralPath();
	            circlePath.moveTo((float)shapeData[0].getX(), (float)shapeData[0].getY());
	            double tX = shapeData[0].getX() - RSIZE;
	            double tY = shapeData[0].getY() - RSIZE;
	            circlePath.append(new Arc2D.Double(tX, tY, RSIZE * 2, RSIZE * 2, 0, 360, Arc2D.OPEN), false);
	            paths.put(msv.getName(), circlePath);
	            MapCacheAttr.addShapes(mapName, msv.getName(), circlePath);
	        }
	        else{
	        	// 由各点对应的颜色选区拼成路径
	        	GeneralPath regionPath = new GeneralPath();
	
			    // For each point the selector finds the colour region that contains it, and the
			    // regions are added unconnected, so three points give one path with three
			    // subpaths.
			    for(int i = 0; i < shapeData.length; i++) {
				    cs4s.makesureClickPoint(shapeData[i].getX(), shapeData[i].getY());
				    regionPath.append(cs4s.getSelectedPath(), false);
			    }
			
			    paths.put(msv.getName(), regionPath);
			    //加个缓存
			    MapCacheAttr.addShapes(mapName, msv.getName(), regionPath);
	        }
		}
		return paths;
    }
    
    private JSONArray pathMap2JSONArray(HashMap paths, MapAttr ma) throws JSONException{
    	JSONArray array = new JSONArray();
		// Entries come out in HashMap order, not in the map's shape order; each entry holds the
		// key, the path converted for the script side, and the mark type.
		for(Iterator it = paths.keySet().iterator(); it.hasNext();){
			String key = Utils.objectToString(it.next());
			GeneralPath path = (GeneralPath) paths.get(key);
			MapShapeValue msv = ma.getShapeValue(key);
	        
	        JSONObject shapeObject = new JSONObject();
		    shapeObject.put("key", key);
		    shapeObject.put("path", ChartBaseUtils.generalPath2JS(path));  
		    shapeObject.put("markType", msv.getMarkType());
		    
		    array.put(shapeObject);
		}
		
		return array;
    }
    
    public String getCMD() {
        // This is the command name that ChartRelateService's dispatcher matches against the
        // request's cmd.
        return "map_layerto";
    }
}

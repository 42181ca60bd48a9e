/*
 * Caches map data in one synchronized map behind a single instance. Colour selectors are keyed by
 * the map name string, and region paths by a two-element list of map and region name. An
 * environment change clears every entry.
 */
package com.fr.base;

import com.fr.base.chart.ColorSelect4Shape;
import com.fr.general.GeneralContext;
import com.fr.stable.EnvChangedListener;

import java.awt.geom.GeneralPath;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 每张地图的选色器(键为地图名)和每个区域的路径(键为[地图名, 区域名], 图片像素), 环境改变时清空.
 */
public class MapCacheAttr {

	private static final MapCacheAttr INSTANCE = new MapCacheAttr();
	/**
	 * List keys compare by content, so a new Arrays.asList(map, shape) built at lookup finds the
	 * entry stored by addShapes. Such a key never equals a plain string key.
	 */
	private static final Map<Object, Object> CACHE = Collections.synchronizedMap(new HashMap<Object, Object>());

	static {
		GeneralContext.addEnvChangedListener(new EnvChangedListener() {
			public void envChanged() {
				CACHE.clear();
			}
		});
	}

	public static MapCacheAttr getInstance() {
		return INSTANCE;
	}

	public boolean isContainsColorSelect(String mapName) {
		return CACHE.containsKey(mapName);
	}

	public ColorSelect4Shape getColorSelect(String mapName) {
		return (ColorSelect4Shape) CACHE.get(mapName);
	}

	public void addColorSelect4Shape(String mapName, ColorSelect4Shape colorSelect) {
		CACHE.put(mapName, colorSelect);
	}

	public GeneralPath getShapeWithName(String mapName, String shapeName) {
		return (GeneralPath) CACHE.get(Arrays.asList(mapName, shapeName));
	}

	/**
	 * This member is static, unlike the others, but it writes into the same shared cache.
	 */
	public static void addShapes(String mapName, String shapeName, GeneralPath path) {
		CACHE.put(Arrays.asList(mapName, shapeName), path);
	}
}

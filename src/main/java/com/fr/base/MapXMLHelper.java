/*
 * Loads map definitions from the environment's map directory on first lookup and serves them by
 * name. getMapAttr fills the cache once, reading each .xml file through readMap. envChanged drops
 * the cache so the next lookup rereads it. Both methods synchronize on the single instance.
 */
package com.fr.base;

import com.fr.chart.chartglyph.MapAttr;
import com.fr.general.FRLogger;
import com.fr.general.GeneralContext;
import com.fr.stable.EnvChangedListener;
import com.fr.stable.xml.XMLableReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

import javax.imageio.ImageIO;

/**
 * 环境目录map/下的地图, 每张一个XML: Map(name, image)中Shape(name, markType)中Point(x, y), 图片在旁边.
 * 用时读入, 环境改变时重读.
 */
public class MapXMLHelper implements EnvChangedListener {

	private static final MapXMLHelper INSTANCE = new MapXMLHelper();

	private HashMap<String, MapAttr> maps;

	static {
		GeneralContext.addEnvChangedListener(INSTANCE);
	}

	public static MapXMLHelper getInstance() {
		return INSTANCE;
	}

	public synchronized void envChanged() {
		maps = null;
	}

	/**
	 * The map of that name, or null.
	 */
	public synchronized MapAttr getMapAttr(String mapName) {
		if (maps == null) {
			maps = new HashMap<String, MapAttr>();
			File dir = new File(GeneralContext.getEnvPath() + "/map");
			// With no environment path the directory is not listed, so the cache stays empty and
			// every lookup returns null until the next environment change.
			File[] files = GeneralContext.getEnvPath() == null ? null : dir.listFiles();
			// Only files whose names end in .xml are read; readMap loads the images that sit
			// beside them.
			for (int i = 0; files != null && i < files.length; i++) {
				if (files[i].getName().endsWith(".xml")) {
					readMap(dir, files[i]);
				}
			}
		}
		return maps.get(mapName);
	}

	private void readMap(File dir, File file) {
		try {
			InputStream in = new FileInputStream(file);
			try {
				XMLableReader reader = XMLableReader.createXMLableReader(in);
				// The image attribute names a file relative to the map directory; if that file is
				// missing, the map gets a null image.
				File image = new File(dir, reader.getAttrAsString("image", ""));
				MapAttr mapAttr = new MapAttr(image.isFile() ? ImageIO.read(image) : null);
				reader.readXMLObject(mapAttr);
				// A repeated map name keeps the last file read, and a missing name is stored under
				// an empty string.
				maps.put(reader.getAttrAsString("name", ""), mapAttr);
			} finally {
				// Closes the stream whether parsing succeeds or fails.
				in.close();
			}
		} catch (Exception e) {
			// A failing file is logged and skipped, so one bad map does not stop the rest from
			// loading.
			FRLogger.getLogger().error(file + ": " + e, e);
		}
	}
}

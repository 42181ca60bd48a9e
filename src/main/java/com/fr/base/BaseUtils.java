package com.fr.base;

import com.fr.general.FRLogger;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * 基础工具.
 */
public class BaseUtils {

	/**
	 * Reads an image from the classpath, with or without a leading "/"; a missing or unreadable
	 * image gives null.
	 */
	public static BufferedImage readImage(String resourcePath) {
		// Class loader resource paths take no leading slash, so /img/a.png looks up img/a.png.
		String path = resourcePath.startsWith("/") ? resourcePath.substring(1) : resourcePath;
		InputStream in = BaseUtils.class.getClassLoader().getResourceAsStream(path);
		if (in == null) {
			return null;
		}
		try {
			// ImageIO.read also returns null when no reader knows the format.
			return ImageIO.read(in);
		} catch (Exception e) {
			FRLogger.getLogger().error(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * JSON text to a JSONObject or JSONArray; other text is returned as it is.
	 */
	public static Object jsonDecode(String text) throws JSONException {
		// Only the first non-blank character decides. Text that starts with { but is malformed
		// throws JSONException.
		String trimmed = text.trim();
		if (trimmed.startsWith("{")) {
			return new JSONObject(trimmed);
		}
		if (trimmed.startsWith("[")) {
			return new JSONArray(trimmed);
		}
		// Text that is not JSON comes back untrimmed.
		return text;
	}

	/**
	 * The horizontal alignment of the style, a SwingConstants value.
	 */
	public static int getAlignment4Horizontal(Style style) {
		return style.getHorizontalAlignment();
	}
}

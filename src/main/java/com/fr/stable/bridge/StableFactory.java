/*
 * Holds two static registries that modules fill: a key to an XML prototype object, and a key to a
 * data class. Putting a key again replaces its value but keeps the place it took when first
 * registered.
 */
package com.fr.stable.bridge;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 各模块注册的描述: 键到XML原型对象, 键到数据类.
 */
public class StableFactory {

	private static final Map<String, Object> XML_DESCRIPTIONS = new LinkedHashMap<String, Object>();
	private static final Map<String, Class> OB_DESCRIPTIONS = new LinkedHashMap<String, Class>();

	public static void registerXMLDescription(String key, Object prototype) {
		XML_DESCRIPTIONS.put(key, prototype);
	}

	public static void registerObDescription(String key, Class clazz) {
		OB_DESCRIPTIONS.put(key, clazz);
	}

	public static Object getXMLDescription(String key) {
		return XML_DESCRIPTIONS.get(key);
	}

	/**
	 * The registered data classes by key, in registration order.
	 */
	public static Map<String, Class> getObDescriptions() {
		// A read-only view rather than a copy, so later registrations still show through it.
		return Collections.unmodifiableMap(OB_DESCRIPTIONS);
	}
}

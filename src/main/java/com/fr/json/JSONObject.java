/*
 * Wraps an org.json object and turns its runtime failures into the checked JSONException, keeping
 * only the message. The package-level wrap and unwrap pair, which JSONArray also calls, converts
 * between org.json values and this package's wrappers, and wrap maps org.json's NULL marker to
 * Java null. Typed getters go through get, so a missing key fails before any type check.
 */
package com.fr.json;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

/**
 * JSON对象, org.json之上的一层, 错误以受检的JSONException给出.
 */
public class JSONObject {

	final org.json.JSONObject json;

	public JSONObject() {
		this(new org.json.JSONObject());
	}

	public JSONObject(String text) throws JSONException {
		try {
			this.json = new org.json.JSONObject(text);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	JSONObject(org.json.JSONObject json) {
		this.json = json;
	}

	/**
	 * Our JSONObject and JSONArray values are stored as their org.json form and wrapped again when
	 * read, so nested values print as JSON.
	 */
	static Object unwrap(Object value) {
		if (value instanceof JSONObject) {
			return ((JSONObject) value).json;
		}
		if (value instanceof JSONArray) {
			return ((JSONArray) value).array;
		}
		return value;
	}

	static Object wrap(Object value) {
		if (value instanceof org.json.JSONObject) {
			return new JSONObject((org.json.JSONObject) value);
		}
		if (value instanceof org.json.JSONArray) {
			return new JSONArray((org.json.JSONArray) value);
		}
		return value == org.json.JSONObject.NULL ? null : value;
	}

	/**
	 * 存入或替换键的值, null值删除该键.
	 */
	public JSONObject put(String key, Object value) throws JSONException {
		try {
			json.put(key, unwrap(value));
		} catch (RuntimeException e) {
			throw new JSONException(e.getMessage());
		}
		return this;
	}

	/**
	 * Checking has first gives a missing key this package's message instead of org.json's.
	 */
	public Object get(String key) throws JSONException {
		if (!json.has(key)) {
			throw new JSONException("JSONObject[" + key + "] not found.");
		}
		return wrap(json.get(key));
	}

	public boolean has(String key) {
		return json.has(key);
	}

	public int length() {
		return json.length();
	}

	public Iterator keys() {
		return json.keys();
	}

	/**
	 * A missing key or a JSON null gives the default; any other value, even a nested object,
	 * becomes its String.valueOf text.
	 */
	public String optString(String key, String defaultValue) {
		return json.has(key) && !json.isNull(key) ? String.valueOf(json.get(key)) : defaultValue;
	}

	public String getString(String key) throws JSONException {
		return String.valueOf(get(key));
	}

	/**
	 * A Number is truncated by intValue, so 2.9 gives 2; other values are parsed as text, so "12"
	 * gives 12, while "1.5" or a JSON null (text "null") fails.
	 */
	public int getInt(String key) throws JSONException {
		Object value = get(key);
		try {
			return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
		} catch (NumberFormatException e) {
			throw new JSONException("JSONObject[" + key + "] is not an int.");
		}
	}

	public JSONArray getJSONArray(String key) throws JSONException {
		Object value = get(key);
		if (value instanceof JSONArray) {
			return (JSONArray) value;
		}
		throw new JSONException("JSONObject[" + key + "] is not a JSONArray.");
	}

	public static String numberToString(Number number) throws JSONException {
		try {
			return org.json.JSONObject.numberToString(number);
		} catch (RuntimeException e) {
			throw new JSONException(e.getMessage());
		}
	}

	/**
	 * A new formatter per call means no SimpleDateFormat instance is shared between threads; it
	 * uses the default time zone and a 24-hour clock.
	 */
	public static String date2String(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	public String toString() {
		return json.toString();
	}
}

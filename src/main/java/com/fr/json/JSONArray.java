/*
 * Wraps an org.json array behind the same checked-exception API as JSONObject, sending values
 * through JSONObject.unwrap on put and JSONObject.wrap on get, so nested objects and arrays come
 * back as this package's types.
 */
package com.fr.json;

/**
 * JSON数组, org.json之上的一层.
 */
public class JSONArray {

	final org.json.JSONArray array;

	public JSONArray() {
		this(new org.json.JSONArray());
	}

	public JSONArray(String text) throws JSONException {
		try {
			this.array = new org.json.JSONArray(text);
		} catch (RuntimeException e) {
			throw new JSONException(e.getMessage());
		}
	}

	JSONArray(org.json.JSONArray array) {
		this.array = array;
	}

	public JSONArray put(Object value) {
		array.put(JSONObject.unwrap(value));
		return this;
	}

	public int length() {
		return array.length();
	}

	public Object get(int index) throws JSONException {
		if (index < 0 || index >= array.length()) {
			throw new JSONException("JSONArray[" + index + "] not found.");
		}
		return JSONObject.wrap(array.get(index));
	}

	public JSONObject getJSONObject(int index) throws JSONException {
		Object value = get(index);
		if (value instanceof JSONObject) {
			return (JSONObject) value;
		}
		throw new JSONException("JSONArray[" + index + "] is not a JSONObject.");
	}

	/**
	 * A JSON null reads back as null from get, so String.valueOf turns it into the text "null".
	 */
	public String getString(int index) throws JSONException {
		return String.valueOf(get(index));
	}

	public String toString() {
		return array.toString();
	}
}

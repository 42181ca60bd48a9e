/*
 * Checked exception carrying only a message, thrown by the JSON wrappers.
 */
package com.fr.json;

/**
 * JSON的异常, 格式错误或取不存在的键时抛出.
 */
public class JSONException extends Exception {

	public JSONException(String message) {
		super(message);
	}
}

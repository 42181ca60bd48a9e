package com.fr.base;

/**
 * 通用工具.
 */
public class Utils {

	/**
	 * The text of any value; null gives "".
	 */
	public static String objectToString(Object o) {
		return o == null ? "" : o.toString();
	}
}

/*
 * Emptiness tests that accept null: empty means no characters, and blank also counts text that is
 * nothing but whitespace after trim.
 */
package com.fr.stable;

/**
 * 字符串的空判断.
 */
public class StringUtils {

	public static final String EMPTY = "";

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}
}

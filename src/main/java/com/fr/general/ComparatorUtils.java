package com.fr.general;

/**
 * 比较工具.
 */
public class ComparatorUtils {

	/**
	 * Null-safe equality: two nulls are equal.
	 */
	public static boolean equals(Object a, Object b) {
		// If a is not null, a.equals(b) decides, even when b is null.
		return a == null ? b == null : a.equals(b);
	}
}

package com.fr.stable;

import java.lang.reflect.Array;

/**
 * 数组工具.
 */
public class ArrayUtils {

	/**
	 * One shared empty array, so callers needn't allocate a new one each time.
	 */
	public static final String[] EMPTY_STRING_ARRAY = new String[0];

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	/**
	 * A new array of the first array's component type holding both arrays' elements in order, so
	 * callers can cast the result to that array type. A null array counts as empty.
	 */
	public static Object[] addAll(Object[] first, Object[] second) {
		if (first == null) {
			// A copy, so the caller never shares the array it passed in.
			return second == null ? null : second.clone();
		}
		int secondLength = second == null ? 0 : second.length;
		// Every element of second must fit first's component type, or arraycopy throws
		// ArrayStoreException. Lengths 2 and 3 give a result of length 5.
		Object[] result = (Object[]) Array.newInstance(first.getClass().getComponentType(), first.length + secondLength);
		System.arraycopy(first, 0, result, 0, first.length);
		if (secondLength > 0) {
			System.arraycopy(second, 0, result, first.length, secondLength);
		}
		return result;
	}
}

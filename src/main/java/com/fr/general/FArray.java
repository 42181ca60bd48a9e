/*
 * A growable list of values with index access; toString gives the list's bracketed,
 * comma-separated form, such as [1, 2].
 */
package com.fr.general;

import java.util.ArrayList;
import java.util.List;

/**
 * 公式中的数组值, 比如多选的值.
 */
public class FArray {

	private final List<Object> list = new ArrayList<Object>();

	public void simpleAdd(Object value) {
		list.add(value);
	}

	public int length() {
		return list.size();
	}

	public Object elementAt(int index) {
		return list.get(index);
	}

	public String toString() {
		return list.toString();
	}
}

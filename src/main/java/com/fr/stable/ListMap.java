package com.fr.stable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 保持插入顺序的Map, 可按位置取值.
 */
public class ListMap extends HashMap {

	private List keys;

	public ListMap(int initialCapacity) {
		super(initialCapacity);
		keys = new ArrayList(initialCapacity);
	}

	public Object put(Object key, Object value) {
		// A key already present keeps its first position; only its value changes.
		if (!containsKey(key)) {
			keys.add(key);
		}
		return super.put(key, value);
	}

	public Object getByIndex(int index) {
		// Positions follow first insertion; an index out of range throws
		// IndexOutOfBoundsException.
		return get(keys.get(index));
	}

	/**
	 * The insertion position of the key, or -1 for an unknown key.
	 */
	public int indexOf(Object key) {
		return keys.indexOf(key);
	}
}

/*
 * A growable list of ints backed by an array that doubles when full; get and set accept only
 * indices below size.
 */
package com.fr.cache.list;

import java.util.Arrays;

/**
 * 可增长的int列表.
 */
public class IntList {

	private int[] data;
	private int size = 0;

	public IntList(int initialCapacity) {
		// Capacity is at least 1, so doubling a full array always makes room.
		data = new int[Math.max(initialCapacity, 1)];
	}

	public void add(int value) {
		if (size == data.length) {
			data = Arrays.copyOf(data, size * 2);
		}
		data[size++] = value;
	}

	public int get(int index) {
		checkIndex(index);
		return data[index];
	}

	public void set(int index, int value) {
		checkIndex(index);
		data[index] = value;
	}

	public int size() {
		return size;
	}

	private void checkIndex(int index) {
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		}
	}
}

/*
 * Holds a row id with its values; getValue returns the first value that is an instance of the
 * asked type, or null when none is.
 */
package com.fr.data.dao;

public class RelationObject {

	private long id;

	private Object[] values;

	public RelationObject(long id, Object[] values) {
		this.id = id;
		this.values = values;
	}

	public long getId() {
		return id;
	}

	public <T> T getValue(Class<T> type) {
		for (Object value : values) {
			if (type.isInstance(value)) {
				return type.cast(value);
			}
		}
		return null;
	}
}

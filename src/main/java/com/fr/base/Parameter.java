package com.fr.base;

import com.fr.stable.ParameterProvider;

/**
 * A template parameter. Its value may be a Formula.
 */
public class Parameter implements ParameterProvider {

	private String name;
	/**
	 * The value is kept as given. analyze4Templatee prints it through Utils.objectToString, so
	 * null becomes an empty string.
	 */
	private Object value;

	public Parameter(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * The reference "${name}", which ParameterHelper.analyze4Templatee replaces by the value.
	 */
	public String toString() {
		return "${" + name + "}";
	}
}

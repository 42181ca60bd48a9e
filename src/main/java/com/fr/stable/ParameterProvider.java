package com.fr.stable;

/**
 * A template parameter: a name and a value.
 */
public interface ParameterProvider {

	String getName();

	/**
	 * Any object; callers cast it as they need.
	 */
	Object getValue();
}

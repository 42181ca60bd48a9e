/*
 * The message names the feature through VT4FR's toString.
 */
package com.fr.general;

/**
 * 许可不包含某功能时抛出.
 */
public class RegistEditionException extends Exception {

	public RegistEditionException(VT4FR feature) {
		super("The licence does not include the feature " + feature + ".");
	}
}

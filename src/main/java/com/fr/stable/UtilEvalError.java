package com.fr.stable;

/**
 * The error raised when a formula can't be parsed or evaluated.
 */
public class UtilEvalError extends Exception {

	/**
	 * Checked, so every eval caller must handle or declare it.
	 */
	public UtilEvalError(String message) {
		super(message);
	}
}

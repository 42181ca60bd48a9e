package com.fr.stable;

/**
 * A formula value; getContent is its text.
 */
public interface FormulaProvider {

	/**
	 * A formula value is what CalculatorProvider.eval(FormulaProvider) accepts.
	 */
	String getContent();
}

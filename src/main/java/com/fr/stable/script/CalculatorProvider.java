package com.fr.stable.script;

import com.fr.stable.FormulaProvider;
import com.fr.stable.UtilEvalError;

/**
 * The calculator as seen by name spaces.
 */
public interface CalculatorProvider {

	Object eval(FormulaProvider formula) throws UtilEvalError;

	/**
	 * Throws UtilEvalError when the text can't be parsed or evaluated.
	 */
	Object eval(String expression) throws UtilEvalError;
}

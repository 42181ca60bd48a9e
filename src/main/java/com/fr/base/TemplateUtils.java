package com.fr.base;

import com.fr.script.Calculator;
import com.fr.stable.UtilEvalError;

public class TemplateUtils {

	public static String render(String text) throws UtilEvalError {
		return render(text, Calculator.createCalculator());
	}

	/**
	 * Replaces each ${formula} in the text by the text of its value, evaluated by the calculator.
	 */
	public static String render(String text, Calculator calculator) throws UtilEvalError {
		StringBuilder sb = new StringBuilder();
		int from = 0, start, end;
		// A formula ends at the first }, so it cannot contain one. A ${ with no later } stops the
		// loop, and that tail is copied unchanged.
		while ((start = text.indexOf("${", from)) >= 0 && (end = text.indexOf('}', start)) >= 0) {
			sb.append(text, from, start).append(Utils.objectToString(calculator.eval(text.substring(start + 2, end))));
			from = end + 1;
		}
		return sb.append(text.substring(from)).toString();
	}
}

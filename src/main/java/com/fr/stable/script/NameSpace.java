package com.fr.stable.script;

/**
 * Resolves the names met in a formula. The name is a String ("$name"), a ColumnRowRange,
 * a SheetIntervalLiteral or an Ambiguity; null means this name space doesn't know it.
 */
public interface NameSpace {

	/**
	 * The calculator is passed so a name space can evaluate formulas while resolving.
	 */
	Object getVariable(Object name, CalculatorProvider calculator);
}

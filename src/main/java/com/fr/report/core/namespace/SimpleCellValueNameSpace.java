package com.fr.report.core.namespace;

import com.fr.base.Formula;
import com.fr.report.elementcase.ResultElementCase;
import com.fr.report.report.Report;
import com.fr.script.Calculator;
import com.fr.stable.ColumnRow;
import com.fr.stable.UtilEvalError;
import com.fr.stable.script.AbstractNameSpace;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.ColumnRowRange;

/**
 * A1: the cell of the report in the calculator's Report.class attribute. A cell that still holds a
 * Formula gives that formula's value, evaluated by the same calculator; a formula met again while it is
 * being evaluated (a circular reference) is unknown.
 */
public class SimpleCellValueNameSpace extends AbstractNameSpace {

	/**
	 * Holds no state: marks for formulas in progress live in each calculator's attributes.
	 */
	private static final SimpleCellValueNameSpace INSTANCE = new SimpleCellValueNameSpace();

	public static SimpleCellValueNameSpace getInstance() {
		return INSTANCE;
	}

	public Object getVariable(Object name, CalculatorProvider calculator) {
		Object report = ((Calculator) calculator).getAttribute(Report.class);
		// Other names, or no result report, give null so that the next name space is asked.
		if (!(name instanceof ColumnRowRange) || !(report instanceof ResultElementCase)) {
			return null;
		}
		ColumnRow cell = ((ColumnRowRange) name).getColumnRow();
		Object value = ((ResultElementCase) report).getCellValue(cell.getColumn(), cell.getRow());
		// The formula itself keys its in-progress mark. It is cleared in finally, so a later
		// reference evaluates it again.
		if (value instanceof Formula && ((Calculator) calculator).getAttribute(value) == null) {
			((Calculator) calculator).setAttribute(value, Boolean.TRUE);
			try {
				return calculator.eval((Formula) value);
			} catch (UtilEvalError e) {
				// The referenced cell's error gives null here and is not passed on.
				return null;
			} finally {
				((Calculator) calculator).setAttribute(value, null);
			}
		}
		// A formula already being evaluated gives null, never the Formula object.
		return value instanceof Formula ? null : value;
	}
}

package com.fr.report.core.namespace;

import com.fr.report.elementcase.ResultElementCase;
import com.fr.report.report.Report;
import com.fr.script.Calculator;
import com.fr.stable.ColumnRow;
import com.fr.stable.script.AbstractNameSpace;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.ColumnRowRange;

/**
 * A1: the cell of the report in the calculator's Report.class attribute.
 */
public class SimpleCellValueNameSpace extends AbstractNameSpace {

	private static final SimpleCellValueNameSpace INSTANCE = new SimpleCellValueNameSpace();

	public static SimpleCellValueNameSpace getInstance() {
		return INSTANCE;
	}

	public Object getVariable(Object name, CalculatorProvider calculator) {
		Object report = ((Calculator) calculator).getAttribute(Report.class);
		if (!(name instanceof ColumnRowRange) || !(report instanceof ResultElementCase)) {
			return null;
		}
		ColumnRow cell = ((ColumnRowRange) name).getColumnRow();
		return ((ResultElementCase) report).getCellValue(cell.getColumn(), cell.getRow());
	}
}

package com.fr.stable.script;

import com.fr.stable.ColumnRow;

/**
 * A cell reference in a formula, such as A1.
 */
public class ColumnRowRange {

	private ColumnRow columnRow;

	public ColumnRowRange(ColumnRow columnRow) {
		this.columnRow = columnRow;
	}

	public ColumnRow getColumnRow() {
		return columnRow;
	}

	public String toString() {
		// The cell name, e.g. "B3" for column 1, row 2.
		return columnRow.toString();
	}
}

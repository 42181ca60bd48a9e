/*
 * Executed sheet read straight from the row arrays it is given, so later writes into them show
 * through; out-of-range cells read as null.
 */
package com.fr.report.report;

import java.util.List;

public class FormECReport implements ResultECReport {

	private List<Object[]> rows;

	public FormECReport(List<Object[]> rows) {
		this.rows = rows;
	}

	public Object getCellValue(int column, int row) {
		return row < rows.size() && column < rows.get(row).length ? rows.get(row)[column] : null;
	}

	public int getColumnCount() {
		return rows.isEmpty() ? 0 : rows.get(0).length;
	}

	public int getRowCount() {
		return rows.size();
	}
}

/*
 * Executed sheet that adds, beside each cell value, the BoxElementBox recorded by the executer,
 * read from a list kept at the same indexes as the rows.
 */
package com.fr.report.worksheet;

import com.fr.report.core.box.BoxElementBox;
import com.fr.report.report.FormECReport;

import java.util.List;

public class AnalysisRWorkSheet extends FormECReport {

	private List<BoxElementBox[]> boxes;

	public AnalysisRWorkSheet(List<Object[]> rows, List<BoxElementBox[]> boxes) {
		super(rows);
		this.boxes = boxes;
	}

	// Null where the sheet holds nothing.
	public BoxElementBox getBEB(int column, int row) {
		return row < boxes.size() && column < boxes.get(row).length ? boxes.get(row)[column] : null;
	}
}

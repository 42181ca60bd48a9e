/*
 * Template sheet storing cells sparsely by position, with bounds that grow to cover the highest
 * column and row ever set. Running it hands the sheet, its data source and the parameters to a new
 * WorkSheetExecuter, which expands and then evaluates. WorkBook.addReport sets the data source.
 */
package com.fr.report.worksheet;

import com.fr.data.TableDataSource;
import com.fr.report.core.A.WorkSheetExecuter;
import com.fr.report.elementcase.TemplateElementCase;
import com.fr.report.report.ResultReport;
import com.fr.report.report.WorkSheetPrivilegeControl;
import com.fr.stable.Actor;
import com.fr.stable.ColumnRow;

import java.util.HashMap;
import java.util.Map;

/**
 * Cells holding a constant, a Formula or a DSColumn.
 */
public class WorkSheet implements TemplateElementCase, Cloneable {

	private Map<ColumnRow, Object> cells = new HashMap<ColumnRow, Object>();
	private int columnCount;
	private int rowCount;
	private TableDataSource tableDataSource;
	private WorkSheetPrivilegeControl privilegeControl = new WorkSheetPrivilegeControl();

	public void setCellValue(int column, int row, Object value) {
		cells.put(ColumnRow.valueOf(column, row), value);
		// Bounds only grow: setting (3, 1) on an empty sheet gives 4 columns and 2 rows, and
		// storing null there later keeps them.
		columnCount = Math.max(columnCount, column + 1);
		rowCount = Math.max(rowCount, row + 1);
	}

	public Object getCellValue(int column, int row) {
		return cells.get(ColumnRow.valueOf(column, row));
	}

	public int getColumnCount() {
		return columnCount;
	}

	public int getRowCount() {
		return rowCount;
	}

	public boolean isElementCaseReport() {
		return true;
	}

	public WorkSheetPrivilegeControl getWorkSheetPrivilegeControl() {
		return privilegeControl;
	}

	public TableDataSource getTableDataSource() {
		return tableDataSource;
	}

	public void setTableDataSource(TableDataSource tableDataSource) {
		this.tableDataSource = tableDataSource;
	}

	// No sheet here is executed in layers.
	public LayerReportAttr getLayerReportAttr() {
		return null;
	}

	// Runs this sheet alone: references to other sheets find nothing.
	public ResultReport execute(Map parameterMap, Actor actor) {
		WorkSheetExecuter executer = new WorkSheetExecuter(this, parameterMap, null, tableDataSource);
		return executer.execute4ECReport(actor, executer.execute4Expand(actor));
	}

	/**
	 * Object.clone copies field references, so the copy shares its cell map, data source and
	 * privilege control with this sheet.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}

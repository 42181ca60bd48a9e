package com.fr.report.worksheet;

/**
 * A data set column; a data set name "=..." is a formula.
 */
public class DSColumn {

	private String dsName;
	private String columnName;

	/**
	 * columnName must equal a model column name exactly when expanded.
	 */
	public DSColumn(String dsName, String columnName) {
		this.dsName = dsName;
		this.columnName = columnName;
	}

	public String getDSName() {
		return dsName;
	}

	public String getColumnName() {
		return columnName;
	}
}

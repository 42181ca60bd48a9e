/*
 * A DataModel over column names and a list of row arrays, both held as passed in; release does
 * nothing since nothing else is held.
 */
package com.fr.general.data;

import java.util.List;

public class MemoryDataModel implements DataModel {

	private String[] columnNames;
	private List<Object[]> rows;

	public MemoryDataModel(String[] columnNames, List<Object[]> rows) {
		this.columnNames = columnNames;
		this.rows = rows;
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Object getValueAt(int row, int column) {
		// The row is fetched first, then indexed by column, so either index out of range throws.
		return rows.get(row)[column];
	}

	public void release() {
	}
}

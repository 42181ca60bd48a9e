/*
 * A read-only table of rows and named columns; EMPTY_DATAMODEL has no columns and no rows.
 */
package com.fr.general.data;

import java.util.ArrayList;

public interface DataModel {

	DataModel EMPTY_DATAMODEL = new MemoryDataModel(new String[0], new ArrayList<Object[]>());

	int getRowCount();

	int getColumnCount();

	String getColumnName(int column);

	Object getValueAt(int row, int column);

	void release() throws Exception;
}

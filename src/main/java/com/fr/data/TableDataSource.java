/*
 * Looks up table data by name; SynchronizedLiveDataModelUtils builds cached models from it.
 */
package com.fr.data;

public interface TableDataSource {

	TableData getTableData(String name);
}

/*
 * Supplies data models for named table data. getLiveDataModel caches one model per name in a map
 * the caller owns, creating it from the table data source on first request.
 * createDefaultDBDataModel runs SQL on the connection named by a DB table data and copies every
 * row into memory.
 */
package com.fr.base;

import com.fr.data.TableData;
import com.fr.data.TableDataSource;
import com.fr.data.impl.DBTableData;
import com.fr.file.DatasourceManager;
import com.fr.general.data.DataModel;
import com.fr.general.data.MemoryDataModel;
import com.fr.script.Calculator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SynchronizedLiveDataModelUtils {

	public static DataModel getLiveDataModel(Map<String, DataModel> liveMap, Calculator calculator, TableDataSource tds, String dsName) {
		// The cache is keyed by name only, so a later call with another calculator still gets the
		// model built with the first one.
		if (!liveMap.containsKey(dsName)) {
			liveMap.put(dsName, getSourceTableData(tds, dsName).createDataModel(calculator));
		}
		return liveMap.get(dsName);
	}

	public static TableData getSourceTableData(TableDataSource tds, String dsName) {
		return tds.getTableData(dsName);
	}

	// Nothing is bound to threads here for put(null) to clear.
	public static void put(DataModelCreator creator) {
	}

	/**
	 * Reads the whole result set into a MemoryDataModel with the column labels as names, so the
	 * model stays usable after the finally block closes the connection; any failure is rethrown as
	 * an unchecked exception.
	 */
	public static DataModel createDefaultDBDataModel(DBTableData tableData, String sql) {
		try {
			Connection connection = DatasourceManager.getInstance().getConnection(tableData.getConnectionName()).createConnection();
			try {
				ResultSet rs = connection.createStatement().executeQuery(sql);
				String[] names = new String[rs.getMetaData().getColumnCount()];
				List<Object[]> rows = new ArrayList<Object[]>();
				for (int i = 0; i < names.length; i++) {
					// JDBC columns are 1-based, so name i comes from column i + 1, and each row
					// value below is read the same way.
					names[i] = rs.getMetaData().getColumnLabel(i + 1);
				}
				while (rs.next()) {
					Object[] row = new Object[names.length];
					for (int i = 0; i < names.length; i++) {
						row[i] = rs.getObject(i + 1);
					}
					rows.add(row);
				}
				return new MemoryDataModel(names, rows);
			} finally {
				// Runs on success and on failure, after the rows have been copied, so the returned
				// model never needs the connection.
				connection.close();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

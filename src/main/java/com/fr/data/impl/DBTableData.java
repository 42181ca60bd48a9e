/*
 * A data set made of a connection name and an SQL query; createDataModel ignores the calculator
 * and hands itself and the query to SynchronizedLiveDataModelUtils to build the model.
 */
package com.fr.data.impl;

import com.fr.base.SynchronizedLiveDataModelUtils;
import com.fr.data.TableData;
import com.fr.general.data.DataModel;
import com.fr.script.Calculator;

public class DBTableData implements TableData {

	private String connectionName;
	private String query;

	public DBTableData(String connectionName, String query) {
		this.connectionName = connectionName;
		this.query = query;
	}

	public String getConnectionName() {
		return connectionName;
	}

	public String getQuery() {
		return query;
	}

	public DataModel createDataModel(Calculator calculator) {
		return SynchronizedLiveDataModelUtils.createDefaultDBDataModel(this, query);
	}
}

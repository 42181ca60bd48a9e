/*
 * Keeps the server's connections and data sets by name, loaded from and saved to datasource.xml in
 * the environment folder through XMLFileManager. getInstance creates the single instance lazily
 * and reads the file at that moment. The listener registered in the static block clears the
 * instance when the environment folder changes, so the next getInstance reads the new folder's
 * file. Both maps keep insertion order, so the name arrays and writeXML follow the order in which
 * entries were read or put.
 */
package com.fr.file;

import com.fr.data.TableData;
import com.fr.data.impl.Connection;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.general.GeneralContext;
import com.fr.stable.EnvChangedListener;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server's JDBC connections and data sets by name, in datasource.xml.
 */
public class DatasourceManager extends XMLFileManager {

	private static DatasourceManager manager;

	private Map<String, Connection> connections = new LinkedHashMap<String, Connection>();
	private Map<String, DBTableData> tableDatas = new LinkedHashMap<String, DBTableData>();

	static {
		GeneralContext.addEnvChangedListener(new EnvChangedListener() {
			public void envChanged() {
				DatasourceManager.envChanged();
			}
		});
	}

	// Read again after the environment folder changes.
	public synchronized static DatasourceManager getInstance() {
		if (manager == null) {
			manager = new DatasourceManager();
			manager.readXMLFile();
		}
		return manager;
	}

	private synchronized static void envChanged() {
		manager = null;
	}

	public String fileName() {
		return "datasource.xml";
	}

	public Connection getConnection(String name) {
		return connections.get(name);
	}

	public String[] getConnectionNames() {
		return connections.keySet().toArray(new String[0]);
	}

	/**
	 * A name already present is replaced; changes stay in memory until writeXMLFile is called.
	 */
	public void putConnection(String name, Connection connection) {
		connections.put(name, connection);
	}

	public TableData getTableData(String name) {
		return tableDatas.get(name);
	}

	public String[] getTableDataNames() {
		return tableDatas.keySet().toArray(new String[0]);
	}

	public void putTableData(String name, DBTableData tableData) {
		tableDatas.put(name, tableData);
	}

	public void readXML(XMLableReader reader) {
		// Read before the tag test because both element kinds carry their name as an attribute.
		String name = reader.getAttrAsString("name", null);
		if ("Connection".equals(reader.getTagName())) {
			// Every stored connection is read back as JDBC: an empty JDBCDatabaseConnection is
			// filled by readXMLObject from the nested JDBC element.
			Connection connection = new JDBCDatabaseConnection(null, null, null, null);
			reader.readXMLObject(connection);
			connections.put(name, connection);
		} else if ("TableData".equals(reader.getTagName())) {
			// The query is the element's text; the connection is stored only by name and is not
			// checked against the connection map.
			tableDatas.put(name, new DBTableData(reader.getAttrAsString("connection", null), reader.getElementValue()));
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("DatasourceManager");
		for (String name : connections.keySet()) {
			writer.startTAG("Connection").attr("name", name);
			connections.get(name).writeXML(writer);
			writer.end();
		}
		for (String name : tableDatas.keySet()) {
			DBTableData tableData = tableDatas.get(name);
			// Written as name and connection attributes with the query as text, the same shape
			// readXML expects.
			writer.startTAG("TableData").attr("name", name).attr("connection", tableData.getConnectionName()).textNode(tableData.getQuery()).end();
		}
		writer.end();
	}
}

/*
 * A JDBC connection definition kept as a JDBC element in XML: createConnection loads the driver
 * class when one is set and then asks DriverManager for a connection with the url, user and
 * password. The password goes through CodeUtils, encoded on write and decoded on read, so the XML
 * never holds it as given.
 */
package com.fr.data.impl;

import com.fr.stable.CodeUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.sql.DriverManager;

public class JDBCDatabaseConnection implements Connection {

	private String driver;
	private String url;
	private String user;
	private String password;

	public JDBCDatabaseConnection(String driver, String url, String user, String password) {
		this.driver = driver;
		this.url = url;
		this.user = user;
		this.password = password;
	}

	public void testConnection() throws Exception {
		// The test is opening a connection and closing it at once; any failure reaches the caller
		// as the thrown exception.
		createConnection().close();
	}

	public java.sql.Connection createConnection() throws Exception {
		// A blank driver skips Class.forName and leaves the choice of driver to DriverManager and
		// the url.
		if (StringUtils.isNotBlank(driver)) {
			Class.forName(driver);
		}
		return DriverManager.getConnection(url, user, password);
	}

	public void readXML(XMLableReader reader) {
		// Any other tag is ignored and leaves the fields as they were.
		if ("JDBC".equals(reader.getTagName())) {
			driver = reader.getAttrAsString("driver", null);
			url = reader.getAttrAsString("url", null);
			user = reader.getAttrAsString("user", null);
			password = CodeUtils.passwordDecode(reader.getAttrAsString("password", null));
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("JDBC").attr("driver", driver).attr("url", url).attr("user", user).attr("password", CodeUtils.passwordEncode(password)).end();
	}
}

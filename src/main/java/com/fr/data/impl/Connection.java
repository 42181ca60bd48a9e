package com.fr.data.impl;

import com.fr.stable.xml.XMLable;

/**
 * 数据连接的定义, 保存在XML中.
 */
public interface Connection extends XMLable, Cloneable {

	/**
	 * Reports failure only by throwing; there is no result to check.
	 */
	void testConnection() throws Exception;

	/**
	 * The JDBC connection, or null for connections that are not JDBC.
	 */
	java.sql.Connection createConnection() throws Exception;
}

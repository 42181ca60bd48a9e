/*
 * Base for the ad hoc commands that need no session. write sends a value's toString as the
 * response, and connect opens a named data connection. names collects one metadata column, and
 * writeQuery runs a query and writes its labels and rows. names closes the result set it is given,
 * and writeQuery closes the connection it is given.
 */
package com.fr.adhoc.web.core.service;

import com.fr.file.DatasourceManager;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

import javax.servlet.http.HttpServletResponse;

/**
 * 即席分析的命令, 以JSON作答.
 */
public abstract class ADHOCAction implements ActionNoSessionCMD {

	/**
	 * The writer is flushed and closed here, which ends the response body.
	 */
	protected static void write(HttpServletResponse res, Object json) throws Exception {
		PrintWriter writer = WebUtils.createPrintWriter(res);
		writer.write(json.toString());
		writer.flush();
		writer.close();
	}

	protected static void writeSuccess(HttpServletResponse res, boolean success) throws Exception {
		write(res, new JSONObject().put("success", success));
	}

	protected static JSONArray toJSONArray(Object[] values) {
		JSONArray array = new JSONArray();
		for (int i = 0; i < values.length; i++) {
			array.put(values[i]);
		}
		return array;
	}

	/**
	 * 打开DatasourceManager中名为name的数据连接.
	 */
	protected static Connection connect(String name) throws Exception {
		return DatasourceManager.getInstance().getConnection(name).createConnection();
	}

	/**
	 * 元数据结果中一列的值, 读完关闭.
	 */
	protected static JSONArray names(ResultSet rs, String column) throws Exception {
		JSONArray names = new JSONArray();
		while (rs.next()) {
			names.put(rs.getString(column));
		}
		// Closing here means callers never keep hold of the metadata result set.
		rs.close();
		return names;
	}

	/**
	 * 执行查询, 写出它的列名(fieldsOnly), 或{"columns": 列名, "rows": 至多previewRows行}, 然后关闭连接.
	 */
	protected static void writeQuery(HttpServletResponse res, Connection conn, String sql, boolean fieldsOnly) throws Exception {
		try {
			Statement stmt = conn.createStatement();
			// Limits the rows the driver returns to ADHOCReportService.previewRows, for field
			// lists and previews alike.
			stmt.setMaxRows(ADHOCReportService.previewRows);
			ResultSet rs = stmt.executeQuery(sql);
			ResultSetMetaData meta = rs.getMetaData();
			JSONArray columns = new JSONArray();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				// Uses labels rather than names, so an alias such as SELECT a AS b shows up as b.
				columns.put(meta.getColumnLabel(i));
			}
			JSONArray rows = new JSONArray();
			while (rs.next()) {
				JSONArray row = new JSONArray();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					row.put(rs.getObject(i));
				}
				rows.put(row);
			}
			// With fieldsOnly only the labels are written, as in ["a","b"]; otherwise the answer
			// is {"columns":[...],"rows":[[...],...]}.
			write(res, fieldsOnly ? columns : new JSONObject().put("columns", columns).put("rows", rows));
		} finally {
			// The connection is closed even when the query fails, so callers hand over ownership
			// of conn.
			conn.close();
		}
	}
}

/*
 * Command preview_dbtable previews the table given by the table parameter on the named connection.
 * It writes the columns and up to the preview row limit through writeQuery, or reports an unknown
 * table through the error handler.
 */
package com.fr.adhoc.web.core.service;

import com.fr.web.core.ErrorHandlerHelper;
import com.fr.web.utils.WebUtils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ADHOCDBTablePreviewAction extends ADHOCAction {

	public String getCMD() {
		return "preview_dbtable";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		String table = WebUtils.getHTTPRequestParameter(req, "table");
		Connection conn = connect(WebUtils.getHTTPRequestParameter(req, "connection"));
		try {
			// 表名只取自连接的元数据, 加上引号后才进入SQL
			DatabaseMetaData meta = conn.getMetaData();
			String q = meta.getIdentifierQuoteString();
			String sql = null;
			// The name is used as a metadata pattern, so it can match other tables; the loop takes
			// the first row whose TABLE_NAME equals it exactly.
			ResultSet rs = meta.getTables(null, null, table, null);
			while (sql == null && rs.next()) {
				if (table.equals(rs.getString("TABLE_NAME"))) {
					String schema = rs.getString("TABLE_SCHEM");
					// Doubling the quote string inside each name keeps it a single identifier.
					// With quote " , schema s and table t, the SQL is SELECT * FROM "s"."t";
					// without a schema it is SELECT * FROM "t".
					sql = "SELECT * FROM " + (schema == null ? "" : q + schema.replace(q, q + q) + q + ".") + q + table.replace(q, q + q) + q;
				}
			}
			rs.close();
			if (sql == null) {
				ErrorHandlerHelper.getErrorHandler().error(req, res, "Unknown table: " + table);
			} else {
				writeQuery(res, conn, sql, false);
			}
		} finally {
			conn.close();
		}
	}
}

/*
 * Command get_table_colnames lists the column names of the table parameter on the named connection
 * as a JSON array. The table name is matched as a metadata pattern in any catalog and schema.
 */
package com.fr.adhoc.web.core.service;

import com.fr.web.utils.WebUtils;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ADHOCDealTableColNamesAction extends ADHOCAction {

	public String getCMD() {
		return "get_table_colnames";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		Connection conn = connect(WebUtils.getHTTPRequestParameter(req, "connection"));
		try {
			write(res, names(conn.getMetaData().getColumns(null, null, WebUtils.getHTTPRequestParameter(req, "table"), "%"), "COLUMN_NAME"));
		} finally {
			conn.close();
		}
	}
}

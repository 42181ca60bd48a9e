/*
 * Command get_view_list answers with the names of tables of type VIEW on the named connection as a
 * JSON array; it is the counterpart of get_table_names for views.
 */
package com.fr.adhoc.web.core.service;

import com.fr.web.utils.WebUtils;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ADHOCGetViewListAction extends ADHOCAction {

	public String getCMD() {
		return "get_view_list";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		Connection conn = connect(WebUtils.getHTTPRequestParameter(req, "connection"));
		try {
			write(res, names(conn.getMetaData().getTables(null, null, "%", new String[]{"VIEW"}), "TABLE_NAME"));
		} finally {
			conn.close();
		}
	}
}

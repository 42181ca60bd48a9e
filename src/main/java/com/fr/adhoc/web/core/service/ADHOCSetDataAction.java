/*
 * Command set_data keeps the chosen data set name and its column list in the HTTP session for a
 * later analysis step, then answers {"success": true}.
 */
package com.fr.adhoc.web.core.service;

import com.fr.json.JSONArray;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ADHOCSetDataAction extends ADHOCAction {

	/**
	 * Session attribute keys; code that reads these values from the session must use the same
	 * constants.
	 */
	public static final String DATA = "adhoc_data";
	public static final String COLUMNS = "adhoc_columns";

	public String getCMD() {
		return "set_data";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		// 分析所用的数据集和列(JSON数组), 留给init_analysis_panel
		JSONArray array = new JSONArray(WebUtils.getHTTPRequestParameter(req, "columns"));
		String[] columns = new String[array.length()];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = array.getString(i);
		}
		// The no-argument getSession creates a session when none exists, so the attributes always
		// have a place to go.
		HttpSession session = req.getSession();
		session.setAttribute(DATA, WebUtils.getHTTPRequestParameter(req, "name"));
		session.setAttribute(COLUMNS, columns);
		writeSuccess(res, true);
	}
}

/*
 * Command get_data_detail answers with {"name", "connection", "sql"} for the named ad hoc data
 * set, or with an empty JSON object when no data set has that name.
 */
package com.fr.adhoc.web.core.service;

import com.fr.adhoc.AdhocManager;
import com.fr.json.JSONObject;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ADHOCGetDataDetailAction extends ADHOCAction {

	public String getCMD() {
		return "get_data_detail";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		String name = WebUtils.getHTTPRequestParameter(req, "name");
		String[] data = AdhocManager.getInstance().getData(name);
		write(res, data == null ? new JSONObject() : new JSONObject().put("name", name).put("connection", data[0]).put("sql", data[1]));
	}
}

/*
 * Command preview_data runs the named ad hoc data set's SQL and answers with its column labels and
 * up to the preview row limit of rows; writeQuery closes the connection.
 */
package com.fr.adhoc.web.core.service;

import com.fr.adhoc.AdhocManager;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ADHOCPreviewDatasourceAction extends ADHOCAction {

	public String getCMD() {
		return "preview_data";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		String[] data = AdhocManager.getInstance().getData(WebUtils.getHTTPRequestParameter(req, "name"));
		writeQuery(res, connect(data[0]), data[1], false);
	}
}

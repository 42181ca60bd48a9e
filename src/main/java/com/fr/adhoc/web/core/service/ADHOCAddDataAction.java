/*
 * Command add_data registers a new ad hoc data set from the name, connection and sql parameters
 * and answers {"success": ...}.
 */
package com.fr.adhoc.web.core.service;

import com.fr.adhoc.AdhocManager;
import com.fr.stable.StringUtils;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ADHOCAddDataAction extends ADHOCAction {

	public String getCMD() {
		return "add_data";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		String name = WebUtils.getHTTPRequestParameter(req, "name");
		// A blank name fails before AdhocManager is touched. A name already in use fails there,
		// because isNew is true.
		writeSuccess(res, StringUtils.isNotBlank(name) && AdhocManager.getInstance().dealWithData(name, new String[]{WebUtils.getHTTPRequestParameter(req, "connection"), WebUtils.getHTTPRequestParameter(req, "sql")}, true));
	}
}

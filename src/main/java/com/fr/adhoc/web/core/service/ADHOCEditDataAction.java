/*
 * Command edit_data replaces the connection and SQL of the data set given by the name parameter
 * and answers {"success": ...}. An unknown name gives false, because isNew is false.
 */
package com.fr.adhoc.web.core.service;

import com.fr.adhoc.AdhocManager;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ADHOCEditDataAction extends ADHOCAction {

	public String getCMD() {
		return "edit_data";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		writeSuccess(res, AdhocManager.getInstance().dealWithData(WebUtils.getHTTPRequestParameter(req, "name"), new String[]{WebUtils.getHTTPRequestParameter(req, "connection"), WebUtils.getHTTPRequestParameter(req, "sql")}, false));
	}
}

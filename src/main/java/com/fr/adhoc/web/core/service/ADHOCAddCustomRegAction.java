/*
 * Command add_custom_reg appends the reg parameter as a new custom format and answers {"success":
 * ...}; a pattern already present gives false.
 */
package com.fr.adhoc.web.core.service;

import com.fr.adhoc.AdhocManager;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ADHOCAddCustomRegAction extends ADHOCAction {

	public String getCMD() {
		return "add_custom_reg";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		writeSuccess(res, AdhocManager.getInstance().dealWithCustomReg(null, WebUtils.getHTTPRequestParameter(req, "reg")));
	}
}

/*
 * Command edit_custom_reg replaces the oldReg pattern with reg at the same position and answers
 * {"success": ...}. An unknown oldReg, or a reg already in the list, gives false.
 */
package com.fr.adhoc.web.core.service;

import com.fr.adhoc.AdhocManager;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ADHOCEditCustomRegAction extends ADHOCAction {

	public String getCMD() {
		return "edit_custom_reg";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		writeSuccess(res, AdhocManager.getInstance().dealWithCustomReg(WebUtils.getHTTPRequestParameter(req, "oldReg"), WebUtils.getHTTPRequestParameter(req, "reg")));
	}
}

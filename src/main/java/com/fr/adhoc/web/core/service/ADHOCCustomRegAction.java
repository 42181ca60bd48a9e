/*
 * Command get_custom_regs answers with the saved custom format patterns as a JSON array, in their
 * stored order.
 */
package com.fr.adhoc.web.core.service;

import com.fr.adhoc.AdhocManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ADHOCCustomRegAction extends ADHOCAction {

	public String getCMD() {
		return "get_custom_regs";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		write(res, toJSONArray(AdhocManager.getInstance().getCustomRegs()));
	}
}

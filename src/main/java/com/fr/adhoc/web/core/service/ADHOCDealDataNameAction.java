/*
 * Command deal_data_name checks a proposed data set name. It answers {"valid": true} only when the
 * name is not blank and no ad hoc data set already uses it.
 */
package com.fr.adhoc.web.core.service;

import com.fr.adhoc.AdhocManager;
import com.fr.json.JSONObject;
import com.fr.stable.StringUtils;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ADHOCDealDataNameAction extends ADHOCAction {

	public String getCMD() {
		return "deal_data_name";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		String name = WebUtils.getHTTPRequestParameter(req, "name");
		write(res, new JSONObject().put("valid", StringUtils.isNotBlank(name) && AdhocManager.getInstance().getData(name) == null));
	}
}

/*
 * Command get_tabledata_names answers with the names of the server data sets known to
 * DatasourceManager as a JSON array.
 */
package com.fr.adhoc.web.core.service;

import com.fr.file.DatasourceManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ADHOCGetTableDataNameAtion extends ADHOCAction {

	public String getCMD() {
		return "get_tabledata_names";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		write(res, toJSONArray(DatasourceManager.getInstance().getTableDataNames()));
	}
}

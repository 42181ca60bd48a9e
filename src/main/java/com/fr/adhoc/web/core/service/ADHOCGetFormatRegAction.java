/*
 * Command get_format_regs answers with fixed built-in format patterns: a JSON object holding
 * number, percent and date lists.
 */
package com.fr.adhoc.web.core.service;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ADHOCGetFormatRegAction extends ADHOCAction {

	public String getCMD() {
		return "get_format_regs";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		// The JSON is a constant string, and write sends it unchanged through toString.
		write(res, "{\"number\":[\"#0\",\"#0.00\",\"#,##0\",\"#,##0.00\"],\"percent\":[\"#0%\",\"#0.00%\"],\"date\":[\"yyyy-MM-dd\",\"yyyy/MM/dd\",\"yyyy-MM-dd HH:mm:ss\",\"HH:mm:ss\"]}");
	}
}

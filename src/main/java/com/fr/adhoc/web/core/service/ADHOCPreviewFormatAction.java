/*
 * Command preview_format shows how the pattern parameter renders the value parameter and answers
 * {"value": text}.
 */
package com.fr.adhoc.web.core.service;

import com.fr.json.JSONObject;
import com.fr.web.utils.WebUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ADHOCPreviewFormatAction extends ADHOCAction {

	public String getCMD() {
		return "preview_format";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		String pattern = WebUtils.getHTTPRequestParameter(req, "pattern");
		String value = WebUtils.getHTTPRequestParameter(req, "value");
		String text;
		try {
			// A value that parses as a double goes through DecimalFormat; for example, 1234.5 with
			// #,##0.00 gives 1,234.50. Any other value falls to the catch, where a length over 10
			// picks the date-time pattern. Text that fits neither pattern ends the command with
			// the parse exception.
			double number = Double.parseDouble(value);
			text = new DecimalFormat(pattern).format(number);
		} catch (NumberFormatException e) {
			// 不是数字就当作日期: yyyy-MM-dd或yyyy-MM-dd HH:mm:ss
			text = new SimpleDateFormat(pattern).format(new SimpleDateFormat(value.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(value));
		}
		write(res, new JSONObject().put("value", text));
	}
}

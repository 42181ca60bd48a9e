/*
 * Serves the pop_iframe command: a page whose only content is a borderless, full-size iframe
 * loading the decoded url parameter.
 */
package com.fr.chart.web;

import com.fr.base.Utils;
import com.fr.stable.CodeUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.web.core.ActionCMD;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 在iframe中显示参数url.
 */
public class ChartPopIframeAction implements ActionCMD {

	public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
		// A null decode result becomes an empty string, giving an empty src.
		String url = Utils.objectToString(CodeUtils.cjkDecode(WebUtils.getHTTPRequestParameter(req, "url")));
		// XML escaping keeps quotes and angle brackets in the url from ending the src attribute or
		// the tag.
		String src = XMLPrintWriter.escape(url);
		PrintWriter writer = WebUtils.createPrintWriter(res);
		writer.print("<html><body style=\"margin:0\"><iframe src=\"" + src + "\" style=\"width:100%;height:100%;border:0\"></iframe></body></html>");
		writer.close();
	}

	public String getCMD() {
		return "pop_iframe";
	}
}

package com.fr.web.utils;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * web请求的工具.
 */
public class WebUtils {

	/**
	 * The request parameter, or null when it is absent.
	 */
	public static String getHTTPRequestParameter(HttpServletRequest req, String name) {
		// The first value when the parameter repeats, as getParameter gives.
		return req.getParameter(name);
	}

	/**
	 * The response writer, in UTF-8.
	 */
	public static PrintWriter createPrintWriter(HttpServletResponse res) throws IOException {
		// Set before getWriter, so the writer encodes in UTF-8.
		res.setCharacterEncoding("UTF-8");
		// A content type already set is kept; text/html is only the default.
		if (res.getContentType() == null) {
			res.setContentType("text/html;charset=UTF-8");
		}
		return res.getWriter();
	}
}

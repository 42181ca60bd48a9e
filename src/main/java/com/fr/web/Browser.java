/*
 * Marks a request as Internet Explorer when its User-Agent contains MSIE or Trident/; a null
 * request or a missing header counts as not IE.
 */
package com.fr.web;

import javax.servlet.http.HttpServletRequest;

/**
 * 请求端的浏览器, 由User-Agent判断.
 */
public class Browser {

	private final boolean ie;

	private Browser(boolean ie) {
		this.ie = ie;
	}

	public static Browser resolve(HttpServletRequest req) {
		String agent = req == null ? null : req.getHeader("User-Agent");
		return new Browser(agent != null && (agent.indexOf("MSIE") >= 0 || agent.indexOf("Trident/") >= 0));
	}

	public boolean isIE() {
		return ie;
	}
}

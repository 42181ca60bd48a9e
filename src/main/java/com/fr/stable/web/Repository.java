/*
 * Holds what one request's output needs, here the browser, resolved once from the request at
 * construction.
 */
package com.fr.stable.web;

import com.fr.web.Browser;

import javax.servlet.http.HttpServletRequest;

/**
 * 一次web请求的输出环境.
 */
public class Repository {

	private final Browser browser;

	public Repository(HttpServletRequest req) {
		this.browser = Browser.resolve(req);
	}

	public Browser getBrowser() {
		return browser;
	}
}

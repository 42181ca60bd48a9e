/*
 * Turns an error message into the response sent to the client.
 */
package com.fr.web.core;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 向请求端报告错误.
 */
public interface ErrorHandler {

	void error(HttpServletRequest req, HttpServletResponse res, String message) throws Exception;
}

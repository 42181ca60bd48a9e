/*
 * Hands out one shared error handler; the servlet and the command dispatcher both report unknown
 * requests and failures through it.
 */
package com.fr.web.core;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 取得错误处理器.
 */
public class ErrorHandlerHelper {

	/**
	 * Writes the message as plain text with status 500.
	 */
	private static final ErrorHandler HANDLER = new ErrorHandler() {
		public void error(HttpServletRequest req, HttpServletResponse res, String message) throws Exception {
			res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			res.setContentType("text/plain;charset=UTF-8");
			// The writer is flushed so the message is sent out before the caller goes on.
			PrintWriter writer = res.getWriter();
			writer.print(message);
			writer.flush();
		}
	};

	public static ErrorHandler getErrorHandler() {
		return HANDLER;
	}
}

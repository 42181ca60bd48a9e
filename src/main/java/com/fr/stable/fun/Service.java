/*
 * A web service that the servlet registers under its actionOP value and hands each request
 * carrying that op.
 */
package com.fr.stable.fun;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Web服务, 处理op为actionOP()的请求.
 */
public interface Service {

	String actionOP();

	void process(HttpServletRequest req, HttpServletResponse res, String op, String sessionID) throws Exception;
}

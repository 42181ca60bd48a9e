/*
 * A service that ignores the session id: the four-argument process from Service drops it and calls
 * the three-argument process that subclasses write.
 */
package com.fr.web.core.reserve;

import com.fr.stable.fun.Service;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 不需要报表会话的服务.
 */
public abstract class NoSessionIDService implements Service {

	public void process(HttpServletRequest req, HttpServletResponse res, String op, String sessionID) throws Exception {
		process(req, res, op);
	}

	public abstract void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception;
}

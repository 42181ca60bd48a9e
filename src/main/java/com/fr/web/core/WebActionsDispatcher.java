/*
 * Runs the first command whose getCMD equals the request's cmd parameter, with or without a
 * session id, and reports any other cmd through the shared error handler.
 */
package com.fr.web.core;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 按请求的cmd参数分派命令.
 */
public class WebActionsDispatcher {

	public static void dealForActionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID, ActionCMD[] actions) throws Exception {
		String cmd = req.getParameter("cmd");
		for (int i = 0; i < actions.length; i++) {
			// getCMD is the receiver of equals, so a request with no cmd matches nothing and ends
			// in the unknown-cmd error instead of a NullPointerException.
			if (actions[i].getCMD().equals(cmd)) {
				actions[i].actionCMD(req, res, sessionID);
				return;
			}
		}
		unknownCMD(req, res, cmd);
	}

	public static void dealForActionNoSessionIDCMD(HttpServletRequest req, HttpServletResponse res, ActionNoSessionCMD[] actions) throws Exception {
		String cmd = req.getParameter("cmd");
		for (int i = 0; i < actions.length; i++) {
			if (actions[i].getCMD().equals(cmd)) {
				actions[i].actionCMD(req, res);
				return;
			}
		}
		unknownCMD(req, res, cmd);
	}

	private static void unknownCMD(HttpServletRequest req, HttpServletResponse res, String cmd) throws Exception {
		ErrorHandlerHelper.getErrorHandler().error(req, res, "Unknown cmd: " + cmd);
	}
}

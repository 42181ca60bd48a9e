/*
 * One command within a service, run by WebActionsDispatcher when the request's cmd equals getCMD.
 */
package com.fr.web.core;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 服务中的一个命令, 由请求的cmd参数选择.
 */
public interface ActionCMD {

	String getCMD();

	void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception;
}

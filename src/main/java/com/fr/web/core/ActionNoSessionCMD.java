/*
 * A command run without a session id, picked by dealForActionNoSessionIDCMD when the request's cmd
 * equals getCMD.
 */
package com.fr.web.core;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 不需要报表会话的命令, 由请求的cmd参数选择.
 */
public interface ActionNoSessionCMD {

	String getCMD();

	void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception;
}

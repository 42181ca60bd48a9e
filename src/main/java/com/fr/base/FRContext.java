/*
 * Gives server code its logger, the one that FRLogger.getLogger returns.
 */
package com.fr.base;

import com.fr.general.FRLogger;

/**
 * 服务器的全局环境.
 */
public class FRContext {

	public static FRLogger getLogger() {
		return FRLogger.getLogger();
	}
}

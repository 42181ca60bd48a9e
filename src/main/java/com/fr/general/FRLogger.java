/*
 * One shared wrapper over the java.util.logging logger named com.fr; both error methods log at
 * SEVERE and info logs at INFO.
 */
package com.fr.general;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 服务器日志.
 */
public class FRLogger {

	private static final FRLogger LOGGER = new FRLogger();

	private final Logger logger = Logger.getLogger("com.fr");

	public static FRLogger getLogger() {
		return LOGGER;
	}

	public void error(String message) {
		logger.log(Level.SEVERE, message);
	}

	public void error(String message, Throwable t) {
		logger.log(Level.SEVERE, message, t);
	}

	public void info(String message) {
		logger.info(message);
	}
}

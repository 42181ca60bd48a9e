/*
 * One process-wide configuration holding the DAOControl through which the caches and controls
 * reach the department DAO.
 */
package com.fr.fs;

import com.fr.fs.control.dao.DAOControl;

/**
 * 平台配置.
 */
public class FSConfig {

	private static final FSConfig INSTANCE = new FSConfig();

	private DAOControl control = new DAOControl();

	public static FSConfig getInstance() {
		return INSTANCE;
	}

	public DAOControl getControl() {
		return control;
	}
}

/*
 * A singleton whose super custom role id is DepartmentDAO.SCHEMA_ROW_ID, the same id used for all
 * posts and departments.
 */
package com.fr.fs.control;

import com.fr.fs.control.dao.DepartmentDAO;

public class CustomRoleControl {

	private static final CustomRoleControl INSTANCE = new CustomRoleControl();

	public static CustomRoleControl getInstance() {
		return INSTANCE;
	}

	public long getSuperCustomRoleID() {
		return DepartmentDAO.SCHEMA_ROW_ID;
	}
}

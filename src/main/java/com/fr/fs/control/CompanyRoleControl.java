/*
 * A singleton that stores company roles through the department DAO and gives the ids standing for
 * all posts and all departments.
 */
package com.fr.fs.control;

import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.control.dao.DepartmentDAO;

public class CompanyRoleControl {

	private static final CompanyRoleControl INSTANCE = new CompanyRoleControl();

	public static CompanyRoleControl getInstance() {
		return INSTANCE;
	}

	/**
	 * Both of these ids are DepartmentDAO.SCHEMA_ROW_ID, so their values do not tell them apart.
	 */
	public long getPostAllID() {
		return DepartmentDAO.SCHEMA_ROW_ID;
	}

	public long getDepartmentAllID() {
		return DepartmentDAO.SCHEMA_ROW_ID;
	}

	public void addCompanyRole(CompanyRole role) throws Exception {
		FSConfig.getInstance().getControl().getDepartmentDAO().insert("INSERT INTO FR_COMPANYROLE (departmentid, postid, description) VALUES (?, ?, ?)",
				role.getDepartmentId(), role.getPostId(), role.getDescription());
	}
}

/*
 * Holds the department DAO shared through FSConfig and a control type that starts at 0.
 */
package com.fr.fs.control.dao;

/**
 * 控制类型 0: 部门树; 其他: 顶层部门平列.
 */
public class DAOControl {

	private DepartmentDAO departmentDAO = new DepartmentDAO();

	private int controlType;

	public DepartmentDAO getDepartmentDAO() {
		return departmentDAO;
	}

	public int getControlType() {
		return controlType;
	}

	public void setControlType(int controlType) {
		this.controlType = controlType;
	}
}

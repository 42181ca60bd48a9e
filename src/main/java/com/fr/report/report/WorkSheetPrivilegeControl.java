/*
 * Keeps hidden roles in a set, where duplicate roles collapse.
 */
package com.fr.report.report;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 对哪些角色隐藏一个sheet.
 */
public class WorkSheetPrivilegeControl {

	private Set<String> invisibleRoles = new HashSet<String>();

	public void addInvisibleRole(String role) {
		invisibleRoles.add(role);
	}

	/**
	 * Null roles mean visible; roles a and b checked against hidden role b give true.
	 */
	public boolean checkInvisible(String[] roles) {
		return roles != null && !Collections.disjoint(invisibleRoles, Arrays.asList(roles));
	}
}

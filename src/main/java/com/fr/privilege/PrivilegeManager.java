package com.fr.privilege;

import com.fr.script.Calculator;

public class PrivilegeManager {

	/**
	 * Per thread: roles set on one thread stay there until they are set to null.
	 */
	private static final ThreadLocal<String[]> ROLES = new ThreadLocal<String[]>();

	// The current thread's user's roles; null clears them.
	public static void setCurrentRoles(String[] roles) {
		ROLES.set(roles);
	}

	public static String[] getRoleFromCalculator(Calculator calculator) {
		return ROLES.get();
	}
}

/*
 * Caches users by id in a static map filled from FR_USER on first lookup. An environment change
 * clears the whole map, and deleting a department evicts the users linked to it in
 * FR_USER_DEPARTMENT_POST, so they are read again.
 */
package com.fr.fs.cache;

import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.User;
import com.fr.general.GeneralContext;
import com.fr.stable.EnvChangedListener;

import java.util.HashMap;
import java.util.Map;

public class UserCache {

	private static final Map<Long, User> USERS = new HashMap<Long, User>();

	static {
		GeneralContext.addEnvChangedListener(new EnvChangedListener() {
			public void envChanged() {
				removeAllCache();
			}
		});
	}

	public static synchronized User getUser(long id) {
		User user = USERS.get(id);
		if (user == null) {
			// An id with no row fails at get(0) instead of returning null.
			Object[] row = FSConfig.getInstance().getControl().getDepartmentDAO().query("SELECT username, realname FROM FR_USER WHERE id = ?", id).get(0);
			user = new User(id, (String) row[0], (String) row[1]);
			USERS.put(id, user);
		}
		return user;
	}

	public static synchronized void refreshAfterDelDepartment(long departmentId) {
		for (Object[] row : FSConfig.getInstance().getControl().getDepartmentDAO().query("SELECT userid FROM FR_USER_DEPARTMENT_POST WHERE departmentid = ?", departmentId)) {
			USERS.remove(row[0]);
		}
	}

	public static synchronized void removeAllCache() {
		USERS.clear();
	}
}

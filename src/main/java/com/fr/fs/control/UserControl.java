/*
 * A singleton that lists, for a custom role, the company roles of each department it manages as
 * JSON, from one joined query.
 */
package com.fr.fs.control;

import com.fr.fs.FSConfig;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;

public class UserControl {

	private static final UserControl INSTANCE = new UserControl();

	public static UserControl getInstance() {
		return INSTANCE;
	}

	/**
	 * An entry per company role in the departments the role manages.
	 */
	public JSONArray getAllDepAndCRoleInfo(long customRoleID) throws Exception {
		JSONArray info = new JSONArray();
		// The left joins keep a managed department without company roles as one entry with a null
		// postname; rows come ordered by department id, then role id.
		for (Object[] row : FSConfig.getInstance().getControl().getDepartmentDAO().query(
				"SELECT d.name, p.postname FROM FR_CUSTOMROLE_DEPARTMENT c JOIN FR_DEPARTMENT d ON d.id = c.departmentid"
				+ " LEFT JOIN FR_COMPANYROLE r ON r.departmentid = d.id LEFT JOIN FR_POST p ON p.id = r.postid"
				+ " WHERE c.customroleid = ? ORDER BY d.id, r.id", customRoleID)) {
			info.put(new JSONObject().put("departmentname", row[0]).put("postname", row[1]));
		}
		return info;
	}
}

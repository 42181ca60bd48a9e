/*
 * A department's id, parent id and name, which DepartmentCache keeps in its tree and which
 * serialises to JSON with keys id, pid and name.
 */
package com.fr.fs.base.entity;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;

/**
 * 部门. id在保存前为负.
 */
public class Department {

	private long id;

	private long pid;

	private String name;

	public Department(long id, long pid, String name) {
		this.id = id;
		this.pid = pid;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	/**
	 * Lets the id be replaced, as when a negative unsaved id is given its stored one.
	 */
	public void setId(long id) {
		this.id = id;
	}

	public long getPid() {
		return pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public JSONObject createJSONConfig() throws JSONException {
		return new JSONObject().put("id", id).put("pid", pid).put("name", name);
	}
}

/*
 * Pairs a post with a department plus a description; CompanyRoleControl inserts it into
 * FR_COMPANYROLE with the department id first.
 */
package com.fr.fs.base.entity;

public class CompanyRole {

	private long postId;

	private long departmentId;

	private String description;

	public CompanyRole(long postId, long departmentId, String description) {
		this.postId = postId;
		this.departmentId = departmentId;
		this.description = description;
	}

	public long getPostId() {
		return postId;
	}

	public long getDepartmentId() {
		return departmentId;
	}

	public String getDescription() {
		return description;
	}
}

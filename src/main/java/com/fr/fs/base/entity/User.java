/*
 * A user's id, user name and real name, as UserCache loads them from FR_USER and caches by id.
 */
package com.fr.fs.base.entity;

public class User {

	private long id;

	private String username;

	private String realname;

	public User(long id, String username, String realname) {
		this.id = id;
		this.username = username;
		this.realname = realname;
	}

	public long getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getRealname() {
		return realname;
	}
}

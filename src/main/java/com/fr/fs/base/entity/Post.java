/*
 * A post's id and name, the name matching FR_POST's postname column.
 */
package com.fr.fs.base.entity;

public class Post {

	private long id;

	private String postname;

	public Post(long id, String postname) {
		this.id = id;
		this.postname = postname;
	}

	public long getId() {
		return id;
	}

	public String getPostname() {
		return postname;
	}
}

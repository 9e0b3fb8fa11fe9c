/*
 * Holds the user who sent a note: a long id, an authname, a mobile and a realname. It is
 * Serializable, and NoteEntity holds one as a field. Only id and realname have getters.
 */
package com.jalmerel.entity;

import java.io.Serializable;

public class SentUserEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String authname;
	private String mobile;
	private String realname;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setAuthname(String authname) {
		this.authname = authname;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}
}

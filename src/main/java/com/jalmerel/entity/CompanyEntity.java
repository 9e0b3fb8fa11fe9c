/*
 * A company with an int sid and a name, Serializable with serialVersionUID fixed at 1.
 */
package com.jalmerel.entity;

import java.io.Serializable;

public class CompanyEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int sid;
	private String name;

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

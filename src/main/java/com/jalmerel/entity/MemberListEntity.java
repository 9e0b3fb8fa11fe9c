/*
 * Holds one member row: a string id, name, remarkname, mobile, icon and an int type. The class
 * implements Serializable so the row can be passed whole through Java serialization.
 */
package com.jalmerel.entity;

import java.io.Serializable;

public class MemberListEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * id is a String, not a number, so comparisons need equals rather than ==.
	 */
	private String id;
	private String name;
	/**
	 * remarkname sits beside name as its own field, and neither is derived from the other.
	 */
	private String remarkname;
	private String mobile;
	private String icon;
	private int type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemarkname() {
		return remarkname;
	}

	public void setRemarkname(String remarkname) {
		this.remarkname = remarkname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

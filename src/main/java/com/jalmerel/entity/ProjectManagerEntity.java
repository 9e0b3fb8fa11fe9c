/*
 * Holds one project manager: managerId, status, the mRealnamne name, managerMobile and avatar. It
 * is Serializable, with plain getters and setters.
 */
package com.jalmerel.entity;

import java.io.Serializable;

public class ProjectManagerEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int managerId;
	private int status;
	private String mRealnamne;
	private String managerMobile;
	private String avatar;

	public int getManagerId() {
		return managerId;
	}

	public void setManagerId(int managerId) {
		this.managerId = managerId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Accessor names follow the field name letter for letter, so a tool that derives property
	 * names from accessors sees mRealnamne under that exact spelling.
	 */
	public String getmRealnamne() {
		return mRealnamne;
	}

	public void setmRealnamne(String mRealnamne) {
		this.mRealnamne = mRealnamne;
	}

	public String getManagerMobile() {
		return managerMobile;
	}

	public void setManagerMobile(String managerMobile) {
		this.managerMobile = managerMobile;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}

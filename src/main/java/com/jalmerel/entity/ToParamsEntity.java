package com.jalmerel.entity;

public class ToParamsEntity {
	private int id;
	private int userId;
	private int projectId;
	private String avatar;
	private String date;

	public void setId(int id) {
		this.id = id;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setDate(String date) {
		this.date = date;
	}
}

/*
 * Holds one note: ids for itself, its project, user, status and month; content with time and
 * addTime strings; an edit flag; the sending user as a SentUserEntity; and the list of
 * MembersEntity it is shared with. projectId, userId and status have setters only.
 */
package com.jalmerel.entity;

import java.io.Serializable;
import java.util.List;

public class NoteEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private int projectId;
	private int userId;
	private int status;
	private int monthId;
	private String content;
	private String time;
	private String addTime;
	/**
	 * edit is false until setEdit changes it.
	 */
	private boolean edit;
	/**
	 * sentUser is null until set, so callers of getSentUser must handle null.
	 */
	private SentUserEntity sentUser;
	/**
	 * setShares stores the caller's list rather than a copy, so later changes to that list show
	 * through getShares.
	 */
	private List<MembersEntity> shares;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getMonthId() {
		return monthId;
	}

	public void setMonthId(int monthId) {
		this.monthId = monthId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}

	public SentUserEntity getSentUser() {
		return sentUser;
	}

	public void setSentUser(SentUserEntity sentUser) {
		this.sentUser = sentUser;
	}

	public List<MembersEntity> getShares() {
		return shares;
	}

	public void setShares(List<MembersEntity> shares) {
		this.shares = shares;
	}
}

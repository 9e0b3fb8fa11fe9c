/*
 * Holds one top-level comment (id, author, avatar, text and a long created value) together with
 * the list of FindCommentChildEntity replies shown under it.
 */
package com.jalmerel.entity;

import java.util.List;

public class FindCommentEntity {
	private long id;
	private String author;
	private String avatar;
	private String text;
	private long created;
	/**
	 * setChildren stores the caller's list itself rather than a copy, so later changes to that
	 * list show through getChildren. The field stays null until it is set.
	 */
	private List<FindCommentChildEntity> children;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public List<FindCommentChildEntity> getChildren() {
		return children;
	}

	public void setChildren(List<FindCommentChildEntity> children) {
		this.children = children;
	}
}

/*
 * A plain bean of a praise entry: an author, an avatar string and a created value, each read and
 * written through its own accessor.
 */
package com.jalmerel.entity;

public class PraiseEntity {
	private String author;
	private String avatar;
	private long created;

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

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}
}

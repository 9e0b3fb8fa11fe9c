/*
 * Holds one reply under a comment: its id, the replying user's id, the author and replied-to
 * author names, and the text. The accessors store and return values as given, with no checks.
 */
package com.jalmerel.entity;

public class FindCommentChildEntity {
	private long id;
	private long userId;
	private String author;
	/**
	 * replyAuthor is separate from author, and nothing here fills one from the other.
	 */
	private String replyAuthor;
	private String text;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getReplyAuthor() {
		return replyAuthor;
	}

	public void setReplyAuthor(String replyAuthor) {
		this.replyAuthor = replyAuthor;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}

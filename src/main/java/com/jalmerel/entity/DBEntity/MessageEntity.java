/*
 * Row of the message table, stored through greenDAO's @Entity. Each message carries its owner's
 * userId and its groupId, a read state, a title and content, a creation time held as a string, and
 * five more strings: jumpTag, jumpType, targetParams, url and viewImage.
 */
package com.jalmerel.entity.DBEntity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One message of the message centre, kept per user and group; state 0 is unread.
 */
@Entity
public class MessageEntity {
	/**
	 * id is a boxed Long, so a new message can carry null before it is stored.
	 */
	@Id
	private Long id;
	/**
	 * userId is boxed and may be null, unlike groupId and state, which are ints and default to 0.
	 */
	private Long userId;
	private int groupId;
	private int state;
	private String title;
	private String content;
	/**
	 * Kept as text, so ordering by this column sorts by characters, not by time, unless every
	 * value uses the same fixed-width format.
	 */
	private String created;
	private String jumpTag;
	private String jumpType;
	private String targetParams;
	private String url;
	private String viewImage;

	/**
	 * Takes every field in declaration order; swapping two neighbouring String arguments still
	 * compiles, so callers must keep to that order.
	 */
	public MessageEntity(Long id, Long userId, int groupId, int state, String title, String content, String created, String jumpTag, String jumpType, String targetParams, String url, String viewImage) {
		this.id = id;
		this.userId = userId;
		this.groupId = groupId;
		this.state = state;
		this.title = title;
		this.content = content;
		this.created = created;
		this.jumpTag = jumpTag;
		this.jumpType = jumpType;
		this.targetParams = targetParams;
		this.url = url;
		this.viewImage = viewImage;
	}

	/**
	 * Leaves every reference field null, and groupId and state at 0.
	 */
	public MessageEntity() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getJumpTag() {
		return jumpTag;
	}

	public void setJumpTag(String jumpTag) {
		this.jumpTag = jumpTag;
	}

	public String getJumpType() {
		return jumpType;
	}

	public void setJumpType(String jumpType) {
		this.jumpType = jumpType;
	}

	public String getTargetParams() {
		return targetParams;
	}

	public void setTargetParams(String targetParams) {
		this.targetParams = targetParams;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getViewImage() {
		return viewImage;
	}

	public void setViewImage(String viewImage) {
		this.viewImage = viewImage;
	}
}

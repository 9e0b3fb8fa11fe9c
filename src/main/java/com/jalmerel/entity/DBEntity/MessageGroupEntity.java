/*
 * Row of the message group table, stored through greenDAO, holding a group's name, subtitle,
 * avatar, target event string, count and update time for one user. It is also Serializable with
 * serialVersionUID 1, so the same instance can go to the database and through Java serialization.
 */
package com.jalmerel.entity.DBEntity;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One group of the message centre with its unread count.
 */
@Entity
public class MessageGroupEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	private Long id;
	/**
	 * groupId is separate from the row id, and nothing here makes it unique, so rows for different
	 * users can share one groupId.
	 */
	private int groupId;
	private Long userId;
	private String name;
	private String subTitle;
	private String avatar;
	private String targetEvent;
	private int count;
	private String updated;

	/**
	 * Arguments follow declaration order, with groupId before userId, which is the reverse of the
	 * order in MessageEntity's constructor.
	 */
	public MessageGroupEntity(Long id, int groupId, Long userId, String name, String subTitle, String avatar, String targetEvent, int count, String updated) {
		this.id = id;
		this.groupId = groupId;
		this.userId = userId;
		this.name = name;
		this.subTitle = subTitle;
		this.avatar = avatar;
		this.targetEvent = targetEvent;
		this.count = count;
		this.updated = updated;
	}

	public MessageGroupEntity() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getTargetEvent() {
		return targetEvent;
	}

	public void setTargetEvent(String targetEvent) {
		this.targetEvent = targetEvent;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getUpdated() {
		return updated;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}
}

package com.jalmerel.entity;

import java.io.Serializable;

/**
 * Holds one tag: a long id, title, icon and iconBk strings, content and follow counts, and a
 * followStatus flag. It is Serializable, with plain getters and setters.
 */
public class TagEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String title;
	private String icon;
	/**
	 * iconBk is its own string beside icon, and neither falls back to the other.
	 */
	private String iconBk;
	private int contentCount;
	private int followCount;
	/**
	 * followStatus and followCount are set independently, so setting followStatus to true does not
	 * raise followCount. Callers changing one must update the other.
	 */
	private boolean followStatus;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIconBk() {
		return iconBk;
	}

	public void setIconBk(String iconBk) {
		this.iconBk = iconBk;
	}

	public int getContentCount() {
		return contentCount;
	}

	public void setContentCount(int contentCount) {
		this.contentCount = contentCount;
	}

	public int getFollowCount() {
		return followCount;
	}

	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}

	public boolean isFollowStatus() {
		return followStatus;
	}

	public void setFollowStatus(boolean followStatus) {
		this.followStatus = followStatus;
	}
}

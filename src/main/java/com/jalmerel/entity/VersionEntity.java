/*
 * Carries one app version record as plain mutable data: release notes, creation time, a download
 * URL, an integer version code and a display name. Nothing is parsed or checked here, so the
 * strings stay null and the code stays 0 until their setters run.
 */
package com.jalmerel.entity;

public class VersionEntity {
	private String content;
	private String createTime;
	private String downloadUrl;
	private int softVersionCode;
	private String softVersionName;

	public void setSoftVersionName(String softVersionName) {
		this.softVersionName = softVersionName;
	}

	public void setSoftVersionCode(int softVersionCode) {
		this.softVersionCode = softVersionCode;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getSoftVersionName() {
		return softVersionName;
	}

	public int getSoftVersionCode() {
		return softVersionCode;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}

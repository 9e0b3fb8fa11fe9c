/*
 * One banner entry with two String fields, url and tourl, kept exactly as they are set.
 */
package com.jalmerel.entity;

public class Banner {
	private String url;
	private String tourl;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTourl() {
		return tourl;
	}

	public void setTourl(String tourl) {
		this.tourl = tourl;
	}
}

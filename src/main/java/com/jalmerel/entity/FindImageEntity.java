/*
 * Holds a thumbnail string and an original string for one image. The class implements
 * Serializable, so the pair can be passed whole through Java serialization.
 */
package com.jalmerel.entity;

import java.io.Serializable;

public class FindImageEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String thumbnail;
	private String original;

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getOriginal() {
		return original;
	}

	public void setOriginal(String original) {
		this.original = original;
	}
}

package com.solrinex.sdk.image.loader.assist;

/**
 * 图片解码时的缩放方式，同名对应 universal-image-loader 的 ImageScaleType。
 */
public enum ImageScaleType {
	/** 不缩放 */
	NONE
}

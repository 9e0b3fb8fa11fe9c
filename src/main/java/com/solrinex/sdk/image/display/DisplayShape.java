package com.solrinex.sdk.image.display;

/**
 * 图片显示的形状。
 */
public enum DisplayShape {
	/** 原图形状 */
	DEFAULT
}

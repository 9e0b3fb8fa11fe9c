package com.solrinex.sdk.image.display;

/**
 * 图片显示时的动画。
 */
public enum DisplayAnim {
	/** 无动画 */
	NONE
}

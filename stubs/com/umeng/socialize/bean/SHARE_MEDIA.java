/*
 * Stand-in for the umeng share SDK's SHARE_MEDIA (com.umeng.socialize.bean): the share platforms the
 * app offers, each with the label the share board shows and the package of the app that takes it.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN("微信", "com.tencent.mm"),
	WEIXIN_CIRCLE("朋友圈", "com.tencent.mm"),
	QQ("QQ", "com.tencent.mobileqq"),
	QZONE("QQ空间", "com.tencent.mobileqq");

	public final String label;
	public final String appPackage;

	SHARE_MEDIA(String label, String appPackage) {
		this.label = label;
		this.appPackage = appPackage;
	}
}

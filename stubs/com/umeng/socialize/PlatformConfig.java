/*
 * Stand-in for the umeng share SDK's PlatformConfig (com.umeng.socialize), which no registry serves.
 * The stand-in share hands links to the platform app itself, so it needs no app id or secret.
 */
package com.umeng.socialize;

public class PlatformConfig {

	public static void setWeixin(String appId, String appSecret) {
	}
}

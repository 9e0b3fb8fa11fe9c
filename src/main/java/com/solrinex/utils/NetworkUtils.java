/*
 * Reports whether the active network is connected, and reads the HTTP proxy host and port from the
 * JVM system properties.
 */
package com.solrinex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态与代理设置。
 */
public class NetworkUtils {

	/** 是否有已连接的网络 */
	public static boolean isNetworkAvaliable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and having no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 系统 HTTP 代理主机，没有时为 null */
	public static String getProxyHost() {
		return System.getProperty("http.proxyHost");
	}

	/** 系统 HTTP 代理端口，没有时为 -1 */
	public static int getProxyPort() {
		try {
			// An unset property hands null to parseInt, which throws NumberFormatException, so
			// that case also yields -1.
			return Integer.parseInt(System.getProperty("http.proxyPort"));
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}

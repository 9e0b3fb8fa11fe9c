/*
 * Holds process-wide SDK identity: partner code and bundle id assigned by callers, a fixed version
 * string, and a session id created on first request and reused for the rest of the process.
 */
package cn.lorreren.android;

import java.util.UUID;

/**
 * 设备指纹 SDK 的入口：合作方代码、应用包名、SDK 版本和本进程的会话号。
 */
public final class FMAgent {
	/** 合作方代码 */
	public static String partnerCode;
	/** 应用包名 */
	public static String bundleId;

	private static final String VERSION = "1.0.0";
	private static String sSessionId;

	public static String getVersion() {
		return VERSION;
	}

	/** 本进程的会话号，第一次取时生成 */
	public static synchronized String getSession_ID() {
		// The method is synchronized, so threads that race on the first call still share one id.
		if (sSessionId == null) {
			// This gives 32 hex characters, the UUID text with its four hyphens removed.
			sSessionId = UUID.randomUUID().toString().replace("-", "");
		}
		return sSessionId;
	}
}

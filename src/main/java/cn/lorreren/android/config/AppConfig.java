package cn.lorreren.android.config;

/**
 * 设备指纹 SDK 的配置。
 */
public final class AppConfig {
	/** 是否正式环境（决定上报地址） */
	public static boolean isProduction = true;
	/** 是否在 Android 6.0 以上首次运行时申请运行时权限 */
	public static boolean permissionCheckEnabled = true;
	/** 会话缓存有效期，毫秒（一天） */
	public static long cacheTime = 24 * 60 * 60 * 1000L;
}

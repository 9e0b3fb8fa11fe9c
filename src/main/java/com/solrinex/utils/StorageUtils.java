/*
 * Forwards the cache-directory lookup unchanged to universal-image-loader's StorageUtils, adding
 * no logic of its own.
 */
package com.solrinex.utils;

import android.content.Context;

import java.io.File;

/**
 * 存储目录工具，交给 universal-image-loader 的 StorageUtils。
 */
public class StorageUtils {

	/** 外部存储上的指定缓存目录（不可用时为应用缓存目录），必要时创建 */
	public static File getOwnCacheDirectory(Context context, String cacheDir) {
		return com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(context, cacheDir);
	}
}

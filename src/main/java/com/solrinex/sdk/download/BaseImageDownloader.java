/*
 * Exposes the library's stream downloader under this package, taking only a context and adding no
 * behaviour.
 */
package com.solrinex.sdk.download;

import android.content.Context;

/**
 * 按地址取图片流（http/https、file、content、assets、drawable://资源id），
 * 即 universal-image-loader 的 BaseImageDownloader。
 */
public class BaseImageDownloader extends com.nostra13.universalimageloader.core.download.BaseImageDownloader {

	public BaseImageDownloader(Context context) {
		super(context);
	}
}

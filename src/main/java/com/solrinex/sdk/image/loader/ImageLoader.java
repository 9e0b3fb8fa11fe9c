/*
 * Lazily created singleton: the volatile field and the second null check inside the lock ensure
 * only one instance is created when threads race on first access.
 */
package com.solrinex.sdk.image.loader;

import android.widget.ImageView;

/**
 * 图片加载器单例，交给 universal-image-loader 的 ImageLoader 加载、缓存和显示。
 */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {
	private volatile static ImageLoader sInstance;

	public static ImageLoader getInstance() {
		if (sInstance == null) {
			synchronized (ImageLoader.class) {
				if (sInstance == null) {
					sInstance = new ImageLoader();
				}
			}
		}
		return sInstance;
	}

	protected ImageLoader() {
	}

	public void init(ImageLoaderConfiguration configuration) {
		init(configuration.mConfiguration);
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		// Unwraps the options for the library; a null options object is passed on as null.
		displayImage(uri, imageView, options == null ? null : options.mOptions);
	}
}

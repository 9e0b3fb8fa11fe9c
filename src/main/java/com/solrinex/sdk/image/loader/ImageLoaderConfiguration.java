/*
 * Each Builder method forwards to a library configuration builder created with the context, and
 * build wraps the result. ImageLoader.init unwraps the package-private field, so init must receive
 * a built configuration.
 */
package com.solrinex.sdk.image.loader;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.solrinex.sdk.cache.mem.AbstractMemoryCache;
import com.solrinex.sdk.image.loader.assist.QueueProcessingType;

/**
 * ImageLoader 的配置，由 Builder 生成，内部是 universal-image-loader 的 ImageLoaderConfiguration。
 */
public final class ImageLoaderConfiguration {
	final com.nostra13.universalimageloader.core.ImageLoaderConfiguration mConfiguration;

	private ImageLoaderConfiguration(com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration) {
		mConfiguration = configuration;
	}

	public static class Builder {
		private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder mBuilder;

		public Builder(Context context) {
			mBuilder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
		}

		public Builder threadPriority(int threadPriority) {
			mBuilder.threadPriority(threadPriority);
			return this;
		}

		/**
		 * Only caches implementing this package's AbstractMemoryCache are accepted, such as the
		 * two LRU bitmap caches in the assist package.
		 */
		public Builder memoryCache(AbstractMemoryCache memoryCache) {
			mBuilder.memoryCache(memoryCache);
			return this;
		}

		public Builder denyCacheImageMultipleSizesInMemory() {
			mBuilder.denyCacheImageMultipleSizesInMemory();
			return this;
		}

		/**
		 * Accepts any library DiskCache, including TotalSizeLimitedDiscCache, and sets it as the
		 * disk cache.
		 */
		public Builder discCache(DiskCache discCache) {
			mBuilder.diskCache(discCache);
			return this;
		}

		public Builder imageDownloader(ImageDownloader imageDownloader) {
			mBuilder.imageDownloader(imageDownloader);
			return this;
		}

		public Builder tasksProcessingOrder(QueueProcessingType tasksProcessingType) {
			// Converted by constant name: LIFO maps to the library's LIFO, and a name missing
			// there would make valueOf throw IllegalArgumentException.
			mBuilder.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.valueOf(tasksProcessingType.name()));
			return this;
		}

		public Builder enableLogging() {
			mBuilder.writeDebugLogs();
			return this;
		}

		public ImageLoaderConfiguration build() {
			return new ImageLoaderConfiguration(mBuilder.build());
		}
	}
}

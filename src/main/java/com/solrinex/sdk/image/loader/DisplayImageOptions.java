/*
 * Each Builder method forwards its setting to a library options builder and build wraps the
 * result; ImageLoader reads the package-private field to hand it to the library.
 */
package com.solrinex.sdk.image.loader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.solrinex.sdk.image.loader.assist.ImageScaleType;

/**
 * 图片显示选项，由 Builder 生成，内部是 universal-image-loader 的 DisplayImageOptions。
 */
public final class DisplayImageOptions {
	final com.nostra13.universalimageloader.core.DisplayImageOptions mOptions;

	private DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
		mOptions = options;
	}

	public static class Builder {
		private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder mBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

		public Builder displayer(BitmapDisplayer displayer) {
			mBuilder.displayer(displayer);
			return this;
		}

		public Builder cacheInMemory(boolean cacheInMemory) {
			mBuilder.cacheInMemory(cacheInMemory);
			return this;
		}

		public Builder cacheOnDisc(boolean cacheOnDisc) {
			// The method name says disc while the library call is cacheOnDisk; both control
			// on-disk caching.
			mBuilder.cacheOnDisk(cacheOnDisc);
			return this;
		}

		public Builder imageScaleType(ImageScaleType imageScaleType) {
			// Mapped by constant name, so each constant here must exist with the same name in the
			// library's ImageScaleType, or valueOf throws IllegalArgumentException; NONE maps to
			// the library's NONE.
			mBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.valueOf(imageScaleType.name()));
			return this;
		}

		public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
			mBuilder.bitmapConfig(bitmapConfig);
			return this;
		}

		public Builder showImageOnLoading(int imageRes) {
			mBuilder.showImageOnLoading(imageRes);
			return this;
		}

		public Builder showImageForEmptyUri(int imageRes) {
			mBuilder.showImageForEmptyUri(imageRes);
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(mBuilder.build());
		}
	}
}

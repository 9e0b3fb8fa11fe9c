/*
 * Sets the bitmap on the target view as given; the shape, animation and int parameter passed to
 * the constructor are not stored, and the load source is not consulted.
 */
package com.solrinex.sdk.image.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 按形状和动画把位图显示到视图上。形状只有 DEFAULT（原形）、动画只有 NONE，即原样直接显示。
 */
public class BitmapDisplayerImpl implements BitmapDisplayer {

	public BitmapDisplayerImpl(DisplayShape shape, DisplayAnim anim, int param) {
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageBitmap(bitmap);
	}
}

/*
 * Stand-in for AutoLayout's config (com.zhy.autolayout.config.AutoLayoutConifg, the library's own
 * spelling), which no registry serves. It keeps the one setting the app makes: measure against the
 * whole device screen. The app uses no AutoLayout views, so nothing else reads it.
 */
package com.zhy.autolayout.config;

public class AutoLayoutConifg {

	private static final AutoLayoutConifg sInstance = new AutoLayoutConifg();

	private boolean mUseDeviceSize;

	public static AutoLayoutConifg getInstance() {
		return sInstance;
	}

	public AutoLayoutConifg useDeviceSize() {
		mUseDeviceSize = true;
		return this;
	}
}

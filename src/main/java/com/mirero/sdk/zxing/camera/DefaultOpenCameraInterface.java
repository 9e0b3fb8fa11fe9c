/*
 * Opens a camera by passing straight through to Camera.open, with or without an index.
 */
package com.mirero.sdk.zxing.camera;

import android.hardware.Camera;

final class DefaultOpenCameraInterface implements OpenCameraInterface {

	@Override
	public Camera open() {
		return Camera.open();
	}

	@Override
	public Camera open(int index) {
		return Camera.open(index);
	}

}

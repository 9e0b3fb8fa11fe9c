package com.mirero.sdk.zxing.camera;

/**
 * Hands out the OpenCameraInterface to open cameras with.
 */
public final class OpenCameraManager {

	public OpenCameraInterface build() {
		return new DefaultOpenCameraInterface();
	}
}

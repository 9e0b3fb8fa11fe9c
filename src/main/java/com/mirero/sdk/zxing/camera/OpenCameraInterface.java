/*
 * Contract for getting a Camera, either the default one or one chosen by index.
 */
package com.mirero.sdk.zxing.camera;

import android.hardware.Camera;

public interface OpenCameraInterface {
   
	Camera open();

	Camera open(int index);
}

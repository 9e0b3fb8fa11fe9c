/*
 * Shows a live camera preview on a SurfaceView and reports camera state to an optional listener.
 * Construction picks the first back-facing camera and registers a surface callback. Each
 * surfaceChanged queues startPreview on a single-thread executor, which opens the camera if
 * needed, sets the preview size and display rotation, and starts the preview. Results go back as
 * messages to InternalHandler, which calls the listener on the thread that created the view.
 * stopPreviewAndFreeCamera queues closeCamera on the same executor, so it runs after any start
 * already queued.
 */
package com.mirero.sdk.zxing.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraPreviewView extends SurfaceView {

	/**
	 * Message codes sent from the executor thread to InternalHandler; each one maps to a single
	 * listener callback.
	 */
	private static final int MSG_CAMERA_UNAVAILABLE = 3;

	private static final int MSG_CAMERA_START_PREVIEW_SUCCESS = 2;

	private static final int MSG_CAMERA_OPEN_SUCCESS = 1;

	/**
	 * Holds the open camera, or null when closed; it is read and written only inside the
	 * synchronized startPreview and closeCamera.
	 */
	private Camera mCamera;

	/**
	 * Has a single worker thread, so open, start and close requests run one at a time in the order
	 * they were submitted.
	 */
	private ExecutorService mExecutor;

	private OpenCameraManager mCameraManager;

	private Handler mHandler;

	private OnCameraPreviewListener mListener;

	private int mCameraId;

	public CameraPreviewView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	public CameraPreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public CameraPreviewView(Context context) {
		super(context);

		init(context);
	}

	public void setOnCameraPreviewListener(OnCameraPreviewListener l) {
		mListener = l;
	}

	private void init(Context context) {
		mExecutor = Executors.newSingleThreadExecutor();
		// The handler binds to the Looper of the thread running the constructor, so listener
		// callbacks arrive on that thread.
		mHandler = new InternalHandler(this);

		SurfaceHolder sh = getHolder();
		sh.addCallback(mSurfaceHolderCallback);

		mCameraManager = new OpenCameraManager();

		// 确定后置摄像头id
		int numberOfCameras = Camera.getNumberOfCameras();
		if (numberOfCameras > 0) {
			// 默认0为后置摄像头
			mCameraId = 0;
		}
		// Takes the first back-facing camera. If none exists the id stays 0, and with no cameras
		// the loop does not run.
		for (int i = 0; i < numberOfCameras; i++) {
			CameraInfo cameraInfo = new CameraInfo();
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				mCameraId = i;
				break;
			}
		}

		if (VERSION.SDK_INT < VERSION_CODES.HONEYCOMB) {
			// Before Honeycomb, a camera preview surface needs the push-buffers type.
			sh.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// init already created an executor, but an earlier detach may have shut it down, and a
		// shut-down executor rejects new tasks.
		if (mExecutor == null || mExecutor.isShutdown()) {
			mExecutor = Executors.newSingleThreadExecutor();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mExecutor != null) {
			// shutdown still runs tasks that are already queued, so a pending close completes, but
			// any later execute call throws.
			mExecutor.shutdown();
		}

		super.onDetachedFromWindow();
	}

	public synchronized void stopPreviewAndFreeCamera() {
		try {
			// If the executor is already shut down, execute throws; the exception is caught and
			// ignored here, and closeCamera does not run.
			mExecutor.execute(new Runnable() {

				@Override
				public void run() {
					closeCamera();
				}
			});
		} catch (Exception localException) {
		}
	}

	protected synchronized void closeCamera() {
		if (mCamera != null) {
			// The callback is cleared first so no frames arrive during teardown, and release runs
			// even if stopping the preview throws.
			mCamera.setPreviewCallback(null);
			try {
				mCamera.setPreviewDisplay(null);
				mCamera.stopPreview();
			} catch (Exception localException) {
			}
			mCamera.release();
			mCamera = null;
		}
	}

	protected synchronized void startPreview(SurfaceHolder holder, int width,
			int height) {
		try {
			// When surfaceChanged fires again, the camera that is already open is reused instead
			// of being opened a second time.
			if (mCamera == null) {
				mCamera = mCameraManager.build().open(mCameraId);
			}
		} catch (Exception e) {
			// Opening failed, so only the unavailable message is sent, with no open message before
			// it.
			mHandler.obtainMessage(MSG_CAMERA_UNAVAILABLE).sendToTarget();
			return;
		}

		try {
			// This is sent before configuration, so the listener can get onCameraOpen and then
			// onCameraUnvailable if a later step fails.
			mHandler.obtainMessage(MSG_CAMERA_OPEN_SUCCESS).sendToTarget();
			try {
				setCameraParameters(mCamera, width, height);
				setCameraDisplayOrientation(mCameraId, mCamera);
			} catch (Exception e) {
				throw new Exception();
			}
			try {
				// Stopping first lets the preview be bound to the holder again after a size
				// change.
				mCamera.stopPreview();
				mCamera.setPreviewDisplay(holder);
				mCamera.startPreview();
				mHandler.obtainMessage(MSG_CAMERA_START_PREVIEW_SUCCESS)
						.sendToTarget();
			} catch (Exception e) {
				if (mCamera != null) {
					mCamera.stopPreview();
				}
				throw new Exception();
			}
		} catch (Exception e) {
			mHandler.obtainMessage(MSG_CAMERA_UNAVAILABLE).sendToTarget();
		}
	}

	/**
	 * Only surfaceChanged does any work. It fires after the surface is created and on each size
	 * change, and it moves the camera work to the executor.
	 */
	SurfaceHolder.Callback mSurfaceHolderCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceChanged(final SurfaceHolder holder, int format,
				final int width, final int height) {

			mExecutor.execute(new Runnable() {

				@Override
				public void run() {
					startPreview(holder, width, height);
				}
			});

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

		}
	};

	static class InternalHandler extends Handler {

		/**
		 * The reference is weak so queued messages do not keep the view alive. Messages are
		 * dropped once the view is collected or when no listener is set.
		 */
		private final WeakReference<CameraPreviewView> mView;

		public InternalHandler(CameraPreviewView views) {
			this.mView = new WeakReference<CameraPreviewView>(views);
		}

		@Override
		public void handleMessage(Message msg) {
			CameraPreviewView view = mView.get();
			if (view == null || view.mListener == null) {
				return;
			}

			switch (msg.what) {
			case MSG_CAMERA_OPEN_SUCCESS:
				view.mListener.onCameraOpen();
				break;
			case MSG_CAMERA_START_PREVIEW_SUCCESS:
				view.mListener.onCameraPreview();
				break;
			case MSG_CAMERA_UNAVAILABLE:
				view.mListener.onCameraUnvailable();
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * 根据屏幕角度旋转预览
	 * */
	private void setCameraDisplayOrientation(int cameraId, Camera camera) {
		CameraInfo info = new CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		WindowManager windowManager = ((WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE));
		Display display = windowManager.getDefaultDisplay();

		int rotation = display.getRotation();
		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		default:
			break;
		}

		int result;
		// Example: a back camera with orientation 90 at ROTATION_90 gives (90 - 90 + 360) % 360 =
		// 0. A front camera with orientation 270 at ROTATION_0 gives 270, then (360 - 270) % 360 =
		// 90; this extra step accounts for the front camera's mirroring.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360;
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(result);
	}

	private void setCameraParameters(Camera camera, int width, int height) {
		Camera.Parameters parameters = camera.getParameters();

		// set the picture format & size
		List<Camera.Size> supportedPreviewSizes = parameters
				.getSupportedPreviewSizes();

		// With no supported sizes, the camera parameters are left untouched.
		if (supportedPreviewSizes != null && !supportedPreviewSizes.isEmpty()) {
			Point screenResolution = new Point(width, height);

			Point bestPreviewSizeValue = findBestPreviewSizeValue(
					supportedPreviewSizes, screenResolution);

			// The result is null only when the chosen size has a side that is not positive; in
			// that case the first listed size is used.
			if (bestPreviewSizeValue == null) {
				Camera.Size defaultSize = supportedPreviewSizes.get(0);
				bestPreviewSizeValue = new Point(defaultSize.width,
						defaultSize.height);
			}

			parameters.setPreviewSize(bestPreviewSizeValue.x,
					bestPreviewSizeValue.y);
			parameters.setPictureFormat(ImageFormat.JPEG);
			parameters.setJpegQuality(1);

			// setParameters is inside this try, so any failure here, such as a null fps list,
			// leaves the camera on its previous parameters, including the preview size.
			try {
				List<int[]> supportedPreviewFpsRanges = parameters
						.getSupportedPreviewFpsRange();
				parameters.setPreviewFpsRange(
						supportedPreviewFpsRanges.get(0)[0],
						supportedPreviewFpsRanges.get(0)[1]);
				parameters.setColorEffect(Camera.Parameters.EFFECT_NONE);
				camera.setParameters(parameters);
				camera.cancelAutoFocus();
			} catch (RuntimeException ex) {
			}
		}
	}

	private Point findBestPreviewSizeValue(
			List<Camera.Size> supportedPreviewSizes, Point screenResolution) {
		Point bestSize = null;
		int diff = Integer.MAX_VALUE;
		int x = 0, y = 0;
		// Scores each size by the sum of its width and height differences from the surface. An
		// exact match stops the scan, and ties keep the earlier size. Example: for an 800x480
		// surface, 640x480 scores 160 and 1280x720 scores 720, so 640x480 wins.
		for (Camera.Size supportedPreviewSize : supportedPreviewSizes) {
			x = supportedPreviewSize.width;
			y = supportedPreviewSize.height;
			int newDiff = Math.abs(x - screenResolution.x)
					+ Math.abs(y - screenResolution.y);
			if (newDiff == 0) {
				bestSize = new Point(x, y);
				break;
			}
			if (newDiff < diff) {
				diff = newDiff;
				bestSize = new Point(x, y);
			}
		}

		if (bestSize == null || bestSize.x <= 0 || bestSize.y <= 0)
			return null;

		return bestSize;
	}

	public interface OnCameraPreviewListener {
		void onCameraOpen();

		void onCameraPreview();

		void onCameraUnvailable();
	}
}

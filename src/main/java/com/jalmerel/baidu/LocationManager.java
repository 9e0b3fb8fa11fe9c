/*
 * Wraps a Baidu LocationClient built on the application context and forwards each fix to a single
 * listener that can be replaced. A caller sets the listener and then starts the client; any fix
 * that arrives while no listener is set is dropped. In once mode the client is stopped on the
 * first fix, before that fix is passed on.
 */
package com.jalmerel.baidu;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.jalmerel.WorkingHoursApp;

/**
 * 百度定位：每个界面取一个自己的定位器，定位结果通过 OnLocationListener 返回
 */
public class LocationManager {

	public interface OnLocationListener {
		void onLocation(BDLocation location);
	}

	private LocationClient mClient;
	private OnLocationListener mListener;
	private boolean mOnce;

	/**
	 * @param once true 时收到一次定位结果后即停止定位
	 */
	public static LocationManager getInstance(boolean once) {
		return new LocationManager(once);
	}

	private LocationManager(boolean once) {
		mOnce = once;
		mClient = new LocationClient(WorkingHoursApp.getInst());
		mClient.registerLocationListener(new BDAbstractLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (mOnce) {
					// Stopping comes first, so a listener that calls startToBaiDuLocation again
					// restarts the client instead of having it stopped afterwards.
					mClient.stop();
				}
				if (mListener != null) {
					mListener.onLocation(location);
				}
			}
		});
	}

	public void setOnLocationListener(OnLocationListener listener) {
		mListener = listener;
	}

	public void startToBaiDuLocation() {
		mClient.start();
	}

	public void stopToBaiDuLocation() {
		mClient.stop();
	}
}

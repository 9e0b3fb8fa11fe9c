/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), which no registry serves.
 * There is no positioning device: start() answers each registered listener, on the main thread, with
 * one fix read from the system property "baidu.location" =
 * "latitude,longitude,district,street,streetNumber,placeName" (default: Tian'anmen, Beijing).
 * A stop() before the answer is delivered cancels it.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationClient {

	private static final String DEFAULT_FIX = "39.908692,116.397477,东城区,东长安街,1号,天安门";

	private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mStarted;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDAbstractLocationListener listener) {
		mListeners.add(listener);
	}

	public void start() {
		mStarted = true;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mStarted) {
					return;
				}
				String[] f = System.getProperty("baidu.location", DEFAULT_FIX).split(",", 6);
				BDLocation fix = new BDLocation(61, Double.parseDouble(f[0].trim()), Double.parseDouble(f[1].trim()),
						new Address(f[2], f[3], f[4]), Collections.singletonList(new Poi(f[5])));
				for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
					listener.onReceiveLocation(fix);
				}
			}
		});
	}

	public void stop() {
		mStarted = false;
	}
}

/*
 * Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map), which no registry serves: the
 * centre and zoom that its TextureMapView draws. The stand-in has one kind of map, the normal one.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	private final TextureMapView mView;
	private final UiSettings mUiSettings = new UiSettings();
	LatLng target;
	float zoom;

	BaiduMap(TextureMapView view) {
		mView = view;
	}

	public void setMapType(int type) {
	}

	public void animateMapStatus(MapStatusUpdate update) {
		if (update.status.target != null) {
			target = update.status.target;
		}
		zoom = update.status.zoom;
		mView.invalidate();
	}

	public UiSettings getUiSettings() {
		return mUiSettings;
	}
}

/*
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): one position fix with its
 * result code (61 = satellite fix), address and the places at it.
 */
package com.baidu.location;

import java.util.List;

public class BDLocation {

	private final int mLocType;
	private final double mLatitude;
	private final double mLongitude;
	private final Address mAddress;
	private final List<Poi> mPoiList;

	BDLocation(int locType, double latitude, double longitude, Address address, List<Poi> poiList) {
		mLocType = locType;
		mLatitude = latitude;
		mLongitude = longitude;
		mAddress = address;
		mPoiList = poiList;
	}

	public int getLocType() {
		return mLocType;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public Address getAddress() {
		return mAddress;
	}

	public List<Poi> getPoiList() {
		return mPoiList;
	}
}

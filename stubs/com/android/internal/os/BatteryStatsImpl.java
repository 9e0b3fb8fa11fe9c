package com.android.internal.os;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the hidden framework class com.android.internal.os.BatteryStatsImpl (battery
 * statistics of the device; gone from current Android). Reading one from a parcel gives empty
 * statistics.
 */
public class BatteryStatsImpl {

	public static final Parcelable.Creator<BatteryStatsImpl> CREATOR = new Parcelable.Creator<BatteryStatsImpl>() {
		public BatteryStatsImpl createFromParcel(Parcel in) {
			return new BatteryStatsImpl();
		}

		public BatteryStatsImpl[] newArray(int size) {
			return new BatteryStatsImpl[size];
		}
	};

	public void distributeWorkLocked(int which) {
	}
}

/*
 * Event for a location result: the constructor's code is passed to RemoteEvent and also stored in
 * LocationType, to be compared with LOCATION_SUCCESS 1 or LOCATION_FAIL 2. The setter changes only
 * the stored field.
 */
package com.jalmerel.event;

import com.solrinex.sdk.event.RemoteEvent;

public class AddressEvent extends RemoteEvent {
    public AddressEvent(int Type) {
        super(Type);
        LocationType = Type;
    }
    //成功
    public static final int LOCATION_SUCCESS = 1;
    //失败
    public static final int LOCATION_FAIL = 2;
    private int LocationType; //定位类型 1成功 2失败

    public int getLocationType() {
        return LocationType;
    }

    public void setLocationType(int locationType) {
        LocationType = locationType;
    }
}

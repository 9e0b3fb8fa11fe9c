/*
 * Event for an order result: the type, Success 1 or fail 2, goes to RemoteEvent, and the response
 * JSON string is kept and exposed as the entity.
 */
package com.jalmerel.event;

import com.solrinex.sdk.event.RemoteEvent;

public class OrderEvent extends RemoteEvent {
    private String result;

    public OrderEvent(int type, String json) {
        super(type);
        result = json;
    }
    //success
    public static final int Success = 1;
    //失败
    public static final int fail = 2;

    public String getEntity() {
        return result;
    }

    public void setEntity(String result) {
        this.result = result;
    }
}

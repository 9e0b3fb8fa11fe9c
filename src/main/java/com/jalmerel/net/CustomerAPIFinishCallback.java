/*
 * Handles a finished API response: when its status is -3 or -10 it posts a RemoteEvent carrying
 * that status on the default EventBus, and any other status is ignored.
 */
package com.jalmerel.net;

import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;

public class CustomerAPIFinishCallback implements BasicResponse.APIFinishCallback {
    @Override
    public void OnRemoteApiFinish(BasicResponse response) {

        if (response.status==-3||response.status==-10){
            EventBus.getDefault().post(new RemoteEvent(response.status));
        }

    }
}

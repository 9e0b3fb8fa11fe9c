/*
 * Wraps a Bundle for a payment result, with PAY_RESULT and PAY_DATA as String key constants; the
 * bundle is held by reference.
 */
package com.jalmerel.event;

import android.os.Bundle;

public class TransferEvent {
    public static final String PAY_RESULT="pay_result";
    public static final String PAY_DATA="pay_data";
    private Bundle mBundle;

    public TransferEvent(Bundle bundle) {
        mBundle=bundle;
    }

    public Bundle getmBundle() {
        return mBundle;
    }

    public void setmBundle(Bundle mBundle) {
        this.mBundle = mBundle;
    }

}

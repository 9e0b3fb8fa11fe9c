/*
 * Carries a Bundle given at construction, with BANK_URL, PAY_TYPE and ORDER_ID as String key
 * constants; the bundle is held by reference and can be replaced through the setter.
 */
package com.jalmerel.event;

import android.os.Bundle;

public class BankEvent {
    public static final String BANK_URL="bank_url";
    public static final String PAY_TYPE="pay_type";
    public static final String ORDER_ID="order_id";
    private Bundle mBundle;

    public BankEvent(Bundle bundle) {
        mBundle=bundle;
    }

    public Bundle getmBundle() {
        return mBundle;
    }

    public void setmBundle(Bundle mBundle) {
        this.mBundle = mBundle;
    }

}

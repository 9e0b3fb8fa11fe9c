/*
 * Stand-in for the UnionPay mobile payment control's payment screen (com.unionpay). There is no bank
 * to pay: it returns at once with "pay_result" = "cancel", the answer of a user who left the control.
 * Needs a manifest entry: <activity android:name="com.unionpay.UPPayActivity" />
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UPPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
		finish();
	}
}

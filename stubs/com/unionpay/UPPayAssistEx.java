/*
 * Stand-in for the UnionPay mobile payment control's UPPayAssistEx (com.unionpay), which no registry
 * serves. startPay opens the stand-in payment screen UPPayActivity for result (request code 10); it
 * answers "cancel" under "pay_result", so nothing is ever paid. Only a test may deliver a paid result.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
		Intent intent = new Intent(activity, UPPayActivity.class);
		intent.putExtra("tn", orderInfo);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, 10);
		return 0;
	}
}

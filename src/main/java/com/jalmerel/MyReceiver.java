/*
 * Receives push broadcasts and branches on the intent action string; most actions are only logged.
 * A custom message posts a RESET_MESSAGE event on the shared EventBus, and an opened notification
 * launches LauncherActivity, each gated by isForegroundRunning. That check reaches the process
 * list through the WorkingHoursApp singleton, so it needs the Application's onCreate to have run
 * first. printBundle turns the extras into a multi-line dump, used both in the log and as the
 * launch extra.
 */
package com.jalmerel;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.event.RemoteEvent;
import com.jalmerel.activity.LauncherActivity;
import com.jalmerel.event.EventArgument;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JIGUANG-ygj";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every exception is caught and logged here. A missing extras bundle is treated as an
		// empty one.
		try {
			// Substituting an empty bundle lets every branch call getString or getInt with no null
			// check; a missing key then gives null or 0.
			Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
			Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction()
					+ ", extras: " + printBundle(bundle));

			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle
						.getString("cn.jpush.android.REGISTRATION_ID");
				Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent
					.getAction())) {
				Log.d(TAG,
						"[MyReceiver] 接收到推送下来的自定义消息: "
								+ bundle.getString("cn.jpush.android.MESSAGE"));
				// RESET_MESSAGE is posted only while this app's process is in the foreground. In the
				// background the message is just logged.
				if(isForegroundRunning()){
					EventBus.getDefault().post(new RemoteEvent(EventArgument.RESET_MESSAGE));
				}


			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent
					.getAction())) {
				Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
				int notifactionId = bundle
						.getInt("cn.jpush.android.NOTIFICATION_ID");
				Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent
					.getAction())) {
				Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

				// A visible app is left alone. NEW_TASK is required because a receiver's context
				// is not an Activity. CLEAR_TOP finishes any activities above an existing
				// LauncherActivity so it comes to the top. The extras dump travels under the key
				// "str".
				if(!isForegroundRunning()) {
					Intent i = new Intent(context, LauncherActivity.class);
					i.putExtra("str", printBundle(bundle));
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(i);
				}


			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent
					.getAction())) {
				Log.d(TAG,
						"[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
								+ bundle.getString("cn.jpush.android.EXTRA"));

			} else if ("cn.jpush.android.intent.CONNECTION".equals(intent
					.getAction())) {
				// The connection flag is read from the intent itself, defaulting to false when
				// absent.
				boolean connected = intent.getBooleanExtra(
						"cn.jpush.android.CONNECTION_CHANGE", false);
				Log.w(TAG, "[MyReceiver]" + intent.getAction()
						+ " connected state change to " + connected);
			} else {
				Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e){
			Log.e(TAG, "[MyReceiver] onReceive failed", e);
		}

	}

	/**
	 * True only if a running process named exactly like the package has foreground importance; a
	 * secondary process with a suffixed name never matches. A null process list gives false.
	 */
	public static boolean isForegroundRunning() {
		ActivityManager activityManager = (ActivityManager) WorkingHoursApp.getInst().getContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& WorkingHoursApp.getInst().getContext().getPackageName()
					.equals(appProcess.processName)) {
				return true;
			}
		}
		return false;
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Each key gets its own newline-prefixed line and is read by its type: the notification id
		// as int, the connection flag as boolean, and everything else as string. EXTRA = {"a":"1"}
		// gives "key:cn.jpush.android.EXTRA, value: [a - 1]". An empty EXTRA is skipped with an
		// info log, and unparsable JSON drops only that key.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(
							bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - "
								+ json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {
	}
}

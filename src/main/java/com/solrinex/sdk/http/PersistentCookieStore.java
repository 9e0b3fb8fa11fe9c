package com.solrinex.sdk.http;

import android.content.Context;

/**
 * 保存在 SharedPreferences 里的 Cookie，即 loopj 的 PersistentCookieStore。
 */
public class PersistentCookieStore extends com.loopj.android.http.PersistentCookieStore {

	public PersistentCookieStore(Context context) {
		super(context);
	}
}

/*
 * With a null inner handle, cancel returns false without acting and isCancelled reports true;
 * otherwise both delegate to the inner handle.
 */
package com.solrinex.sdk.http;

/**
 * 请求句柄，包装 loopj 的 RequestHandle，用于取消请求。没有请求时视为已取消。
 */
public class RequestHandle {
	private final com.loopj.android.http.RequestHandle mHandle;

	public RequestHandle(com.loopj.android.http.RequestHandle handle) {
		mHandle = handle;
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		return mHandle != null && mHandle.cancel(mayInterruptIfRunning);
	}

	public boolean isCancelled() {
		return mHandle == null || mHandle.isCancelled();
	}
}

/*
 * Adds overloads taking this package's RequestParams that delegate to the loopj methods and wrap
 * the returned loopj handle in this package's RequestHandle.
 */
package com.solrinex.sdk.http;

import com.loopj.android.http.ResponseHandlerInterface;

/**
 * 异步 HTTP 客户端，交给 loopj AsyncHttpClient 执行，请求返回本包的 RequestHandle。
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

	public AsyncHttpClient() {
		super();
	}

	public AsyncHttpClient(boolean fixNoHttpResponseException, int httpPort, int httpsPort) {
		super(fixNoHttpResponseException, httpPort, httpsPort);
	}

	/**
	 * These are overloads, not overrides: a call passing a plain loopj RequestParams resolves to
	 * the inherited method and gets the loopj handle back.
	 */
	public RequestHandle get(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
		return new RequestHandle(super.get(url, params, responseHandler));
	}

	public RequestHandle post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
		return new RequestHandle(super.post(url, params, responseHandler));
	}

	public RequestHandle put(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
		return new RequestHandle(super.put(url, params, responseHandler));
	}

	/**
	 * Only a JSON response handler is accepted here.
	 */
	public RequestHandle delete(String url, JsonHttpResponseHandler responseHandler) {
		return new RequestHandle(super.delete(url, responseHandler));
	}
}

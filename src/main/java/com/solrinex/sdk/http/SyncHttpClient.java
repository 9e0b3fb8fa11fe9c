/*
 * Runs each request on the calling thread: sendRequest puts the handler in synchronous mode, runs
 * the request object directly instead of submitting it, and returns only after the handler has
 * received the response.
 */
package com.solrinex.sdk.http;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * 同步 HTTP 客户端：请求在调用线程里执行完，返回时响应已交给处理器。
 */
public class SyncHttpClient extends AsyncHttpClient {

	public SyncHttpClient(boolean fixNoHttpResponseException, int httpPort, int httpsPort) {
		super(fixNoHttpResponseException, httpPort, httpsPort);
	}

	@Override
	protected com.loopj.android.http.RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
		if (contentType != null) {
			uriRequest.addHeader("Content-Type", contentType);
		}
		responseHandler.setUseSynchronousMode(true);
		newAsyncHttpRequest(client, httpContext, uriRequest, contentType, responseHandler, context).run();
		// Wraps no request, since nothing is left running to cancel once run has returned.
		return new com.loopj.android.http.RequestHandle(null);
	}
}

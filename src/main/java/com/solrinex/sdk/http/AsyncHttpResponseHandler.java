package com.solrinex.sdk.http;

/**
 * 原始字节响应处理器，即 loopj 的 AsyncHttpResponseHandler。
 */
public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}

package com.solrinex.sdk.http;

/**
 * JSON 响应处理器，即 loopj 的 JsonHttpResponseHandler。
 */
public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
}

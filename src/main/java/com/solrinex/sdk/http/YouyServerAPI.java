/*
 * Describes one server endpoint for YouyRestClient. Subclasses supply the base URL, domain and API
 * version, and can override the HTTP type, the cookie policy and the headers. The parameter map is
 * checked against the required keys and converted into RequestParams. JSON replies are parsed into
 * BasicResponse, and parseResponse runs only when the base status is 0. requestFailed builds error
 * text from the client parameter set in YouyRestClient.init.
 */
package com.solrinex.sdk.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class YouyServerAPI {
	protected final String mRelativeURL;
	public static final int COOKIE_FORBIDDEN = 0;
	public static final int COOKIE_PREFERED = 1;
	public static final int COOKIE_REQUIRED = 2;

	public static final int HTTP_REQUEST_TYPE_GET = 1;
	public static final int HTTP_REQUEST_TYPE_POST = 2;
	public static final int HTTP_REQUEST_TYPE_PUT = 3;
	public static final int HTTP_REQUEST_TYPE_DELETE = 4;

	public static final int API_VERSION = 1;

	protected final Map<String, Object> mRequestParams;
	protected final String[] mRequiredKeys;
	protected JsonHttpResponseHandler mResponseHandler;

	public YouyServerAPI(String relativeURL) {
		mRelativeURL = relativeURL;
		mRequestParams = null;
		mRequiredKeys = null;
	}

	public YouyServerAPI(String relativeURL, Map<String, Object> requestParams, String[] requiredKeys) {
		mRelativeURL = relativeURL;
		mRequestParams = requestParams;
		mRequiredKeys = requiredKeys;
	}

	/**
	 * Adds the value of requiredKey as a path segment and inserts a slash only when relativeURL
	 * lacks one: "user" with id 7 gives "user/7", and "user/" gives "user/7". The map is not kept,
	 * so getRequestParams returns empty parameters.
	 */
	public YouyServerAPI(String relativeURL, Map<String, Object> requestParams, String requiredKey) {
		super();
		mRequestParams = null;
		mRequiredKeys = null;
		if(requestParams.containsKey(requiredKey)){
			String tmpRelativeURL = relativeURL + "/" + requestParams.get(requiredKey);
			if(relativeURL.endsWith("/")){
				tmpRelativeURL = relativeURL + requestParams.get(requiredKey);
			}
			mRelativeURL = tmpRelativeURL;
		}else{
			mRelativeURL = relativeURL;
		}
	}

	public void setResponseHandler(JsonHttpResponseHandler responseHandler){
		mResponseHandler = responseHandler;
	}

	public String getUrl(){
		return getServerUrl() + mRelativeURL;
	}

	public JsonHttpResponseHandler getResponseHandler() {
		return mResponseHandler;
	}

	/**
	 * Builds parameters only when the map and a non-empty required-key list both exist, and
	 * returns empty parameters otherwise. A missing required key throws before anything is added.
	 */
	protected RequestParams getRequestParams() {
		RequestParams selfParams = new RequestParams();
		if(mRequestParams != null && mRequiredKeys != null &&mRequiredKeys.length > 0){
			for(int i = 0; i < mRequiredKeys.length; i++){
				String key = mRequiredKeys[i];
				if(!mRequestParams.containsKey(key)){
					throw new IllegalArgumentException();
				}
			}
			for(String key : mRequestParams.keySet()){
				Object value = mRequestParams.get(key);
				// Null values are skipped. File, InputStream and ArrayList values keep their type,
				// and any other object is sent through String.valueOf, so Integer 5 becomes "5".
				if(value != null){
					if(value instanceof String){
						selfParams.put(key, (String)value);
					}else if(value instanceof File){
						try {
							selfParams.put(key, (File)value);
						} catch (FileNotFoundException e) {
							// A file that cannot be opened surfaces as IllegalArgumentException.
							throw new IllegalArgumentException(e);
						}
					}else if(value instanceof InputStream){
						selfParams.put(key, (InputStream)value);
					}else if(value instanceof ArrayList<?>){
						selfParams.put(key, (ArrayList)value);
					}else{
						selfParams.put(key, String.valueOf(value));
					}
				}
			}
		}
		return selfParams;
	}

	/**
	 * Subclass parsing runs only for status 0, and any other status returns the base response. A
	 * JSONException leads to null.
	 */
	public BasicResponse parseResponseBase(JSONObject json){
		try{
			BasicResponse basicResponse = new BasicResponse(json);
			if(basicResponse.status == 0){
				basicResponse = parseResponse(json);
			}
			return basicResponse;
		}catch(JSONException e){
			e.printStackTrace();
		}
		return null;
	}

	protected BasicResponse parseResponse(JSONObject json) throws JSONException{
		return new BasicResponse(json);
	}

	/**
	 * Starts from the timeout message, and release builds keep that text unchanged. In a
	 * non-release build with an error, non-null content replaces the text with a fixed
	 * network-failure message; otherwise the error message is appended in parentheses. In a
	 * non-release build without an error, the content is appended in parentheses.
	 */
	protected String requestFailed(Throwable error, String content){
		String message = YouyRestClient.getRestClientParameter().getErrorMessage(YouyRestClient.YouyRestClientParameter.CLIENT_ERROR_NETWORK_TIMEOUT);
		if(error != null){
			if(!YouyRestClient.getRestClientParameter().isClientRelease()){
				if (content != null) {
					message = "网络连接失败,请检查网络设置";
				}else{
					message = message + "(" + error.getMessage() + ")";
				}
			}
		}else{
			if(YouyRestClient.getRestClientParameter().isClientRelease()){
			}else{
				message = message + "(" + content + ")";
			}
		}
		return message;
	}
	/**
	 * Follows the same rules as the String overload, with the JSON content appended through string
	 * concatenation.
	 */
	protected String requestFailed(Throwable error, JSONObject content){
		String message = YouyRestClient.getRestClientParameter().getErrorMessage(YouyRestClient.YouyRestClientParameter.CLIENT_ERROR_NETWORK_TIMEOUT);
		if(error != null){
			if(!YouyRestClient.getRestClientParameter().isClientRelease()){
				if(content != null){
					message = "网络连接失败,请检查网络设置";
				}else{
					message = message + "(" + error.getMessage() + ")";
				}
			}
		}else{
			if(YouyRestClient.getRestClientParameter().isClientRelease()){
			}else{
				message = message + "(" + content + ")";
			}
		}
		return message;
	}

	protected abstract String getServerUrl();

	/**
	 * Defaults to GET; executeImpl sends nothing for a value outside the four constants.
	 */
	protected int getHttpRequestType(){
		return HTTP_REQUEST_TYPE_GET;
	}

	public abstract int getServerAPIVersion();

	public abstract String getDomain();

	/**
	 * Defaults to COOKIE_PREFERED, which executeImpl sends without any cookie check.
	 */
	public int isCookiedRequired(){
		return COOKIE_PREFERED;
	}

	/**
	 * Called by executeImpl after its own headers are added, so an override can add headers to the
	 * shared client.
	 */
	public void setHeader(AsyncHttpClient client) {

	}
}

package com.jalmerel.net;

import com.solrinex.sdk.http.AsyncHttpClient;
import com.solrinex.sdk.http.YouyServerAPI;
import com.jalmerel.utils.NetConstants;

import java.util.Map;

/**
 * Base for the app's own endpoints. Subclasses pass only a relative path; the server URL comes from
 * NetConstants.getServerUrl() and API_VERSION is fixed here.
 */
public class YouyTravelServerAPI extends YouyServerAPI {

	public static final int GET_REQUEST = HTTP_REQUEST_TYPE_GET;
	public static final int POST_REQUEST = HTTP_REQUEST_TYPE_POST;

	public YouyTravelServerAPI(String relativeUrl, Map<String, Object> params,
			String[] extras) {
		super(relativeUrl, params, extras);
	}

	public YouyTravelServerAPI(String relativeUrl, Map<String, Object> params,
			String extra) {
		super(relativeUrl, params, extra);
	}
	
	public YouyTravelServerAPI(String relativeUrl) {
		super(relativeUrl);
	}
	

	@Override
	protected String getServerUrl() {
		return NetConstants.getServerUrl();
	}


	@Override
	public int getServerAPIVersion() {
		return API_VERSION;
	}


	@Override
	public String getDomain() {
		return null;
	}

	@Override
	public void setHeader(AsyncHttpClient client) {
	}


}

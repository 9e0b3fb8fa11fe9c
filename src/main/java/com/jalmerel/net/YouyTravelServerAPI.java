package com.jalmerel.net;

import com.solrinex.sdk.http.AsyncHttpClient;
import com.solrinex.sdk.http.YouyServerAPI;

import java.util.Map;

/**
 * Base for the app's own endpoints. Subclasses pass only a relative path, and the server URL and
 * API version 1 are fixed here.
 */
public class YouyTravelServerAPI extends YouyServerAPI {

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
		return "https://api2.timesheet.example";
	}


	@Override
	public int getServerAPIVersion() {
		return 1;
	}


	@Override
	public String getDomain() {
		return null;
	}

	@Override
	public void setHeader(AsyncHttpClient client) {
	}


}

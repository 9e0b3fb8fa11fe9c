/*
 * Sends requests through the shared synchronous client and returns the BasicResponse that its
 * callback stores in result. Because result is instance state, each instance should run only one
 * call at a time.
 */
package com.solrinex.sdk.http;

public class YouySyncRestClient extends YouyRestClient{

	/**
	 * Hides the base setTimeout and changes only the synchronous client.
	 */
	static public void setTimeout(int timeoutSeconds){

		sSyncClient.setTimeout(timeoutSeconds * 1000);

	}

	protected BasicResponse result;

	protected BasicResponse.APIFinishCallback responseHandler = new BasicResponse.APIFinishCallback() {
		@Override
		public void OnRemoteApiFinish(BasicResponse response) {
			result = response;
		}
	};

	public BasicResponse executeSync(YouyServerAPI api){
		api.setResponseHandler(new YouySyncHttpResponseHandler(api, responseHandler));
		// Signing is off here. If no callback runs, result still holds the previous response, or
		// null on first use.
		executeImpl(api, sSyncClient, false);
		return result;
	}
}

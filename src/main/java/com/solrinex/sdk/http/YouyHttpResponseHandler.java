/*
 * Turns HTTP JSON callbacks into BasicResponse results and passes them to an APIFinishCallback.
 * The constructor registers the handler with its YouyServerAPI. Object replies are parsed by that
 * API. Array replies are wrapped into an object and sent through the object path. The failure
 * overloads all lead to one private method that separates proxy authentication, JSON errors and
 * other failures. Finished paths clear mApi, so a later callback on the same handler returns at
 * its mApi check.
 */
package com.solrinex.sdk.http;

import android.util.Log;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouyHttpResponseHandler extends JsonHttpResponseHandler {
	protected YouyServerAPI mApi;
	protected BasicResponse.APIFinishCallback mCallback;

	public YouyHttpResponseHandler(YouyServerAPI api, BasicResponse.APIFinishCallback callback)
	{
		mApi = api;
		mCallback = callback;
		// Links the API to this handler so the API can route its reply here.
		mApi.setResponseHandler(this);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject json)
	{
		// A null body is reported as TIME_OUT with error message CLIENT_ERROR_NETWORK_TIMEOUT. This
		// branch does not check mApi.
		if(json == null)
		{
			// A null body does not depend on mApi, so this branch reports a timeout even after
			// mApi was cleared.
			BasicResponse response = new BasicResponse(BasicResponse.TIME_OUT, YouyRestClient.getRestClientParameter().getErrorMessage(YouyRestClient.YouyRestClientParameter.CLIENT_ERROR_NETWORK_TIMEOUT));
			if(mCallback != null)
			{
				mCallback.OnRemoteApiFinish(response);
			}
			if(YouyRestClient.sEnableLogging)
			{
				Log.e(YouyRestClient.RestClientLog, "Fail: status = " + response.status + " message = " + response.msg);
			}
		}
		else
		{
			//mApi 在响应处理完后会被置空 所以判断一下
			if(mApi==null){
				return ;
			}
			
			// A null result from parseResponseBase is converted below into a JSON_EXCEPTION
			// response.
			BasicResponse baseOutput = mApi.parseResponseBase(json);
			if(baseOutput == null)
			{
				baseOutput = new BasicResponse(BasicResponse.JSON_EXCEPTION, YouyRestClient.getRestClientParameter().getErrorMessage(YouyRestClient.YouyRestClientParameter.CLIENT_ERROR_JSON_EXCEPTION));
				if(YouyRestClient.sEnableLogging)
				{
					Log.e(YouyRestClient.RestClientLog, "Fail: status = " + baseOutput.status + " message = " + baseOutput.msg);
				}
			}
			else
			{
				// A nonzero status goes to the global server error handler first; the callback
				// still receives the same response afterwards.
				if(baseOutput.status != 0)
				{
					if(YouyRestClient.getServerErrorHandler() != null)
					{
						YouyRestClient.getServerErrorHandler().onServerError(baseOutput.status, baseOutput.msg);
					}
				}
				if(YouyRestClient.sEnableLogging)
				{
					Log.i(YouyRestClient.RestClientLog, "Success: status = " + baseOutput.status + " message = " + baseOutput.msg);
				}
			}
			if(mCallback != null)
			{
				mCallback.OnRemoteApiFinish(baseOutput);
			}
		}
		// Clearing mApi marks the handler finished; repeated or late callbacks then stop at the
		// mApi checks.
		mApi = null;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray jsonArray)
	{
		if(jsonArray == null)
		{
			BasicResponse response = new BasicResponse(BasicResponse.TIME_OUT, YouyRestClient.getRestClientParameter().getErrorMessage(YouyRestClient.YouyRestClientParameter.CLIENT_ERROR_NETWORK_TIMEOUT));
			if(mCallback != null)
			{
				mCallback.OnRemoteApiFinish(response);
			}
			if(YouyRestClient.sEnableLogging)
			{
				Log.e(YouyRestClient.RestClientLog, "Fail: status = " + response.status + " message = " + response.msg);
			}
		}
		else
		{
			//mApi 在响应处理完后会被置空 所以判断一下
			if(mApi==null){
				return ;
			}
			
			// Wraps the array as {status: 0, data: [...]} so it follows the same parsing path as
			// an object reply.
			JSONObject json = new JSONObject();
			try
			{
				json.put("status", BasicResponse.SUCCESS);
				json.put("data", jsonArray);
			}
			catch(JSONException e)
			{
				e.printStackTrace();
				// onFailure clears mApi here, so the onSuccess call that follows returns at its
				// mApi check and the callback fires only once.
				onFailure(statusCode, headers, null, jsonArray.toString());
			}
			onSuccess(statusCode, headers, json);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
	{
		// A null error body becomes an empty string before reaching the shared failure path.
		onFailure(statusCode, headers, throwable, errorResponse == null ? "" : errorResponse.toString());
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse)
	{
		onFailure(statusCode, headers, throwable, errorResponse.toString());
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e)
	{
		// Reorders the arguments to match the private onFailure(status, headers, error, content).
		onFailure(statusCode, headers, e, responseString);
	}

	private void onFailure(int statusCode, Header[] headers, Throwable error, String content)
	{
		//mApi 在响应处理完后会被置空 所以判断一下
		if(mApi==null){
			return ;
		}
		
		BasicResponse baseOutput = null;
		// On HTTP 407 with a registered proxy handler, only that handler is told; no BasicResponse
		// is built, the callback is not called and nothing is logged.
		if(statusCode == HttpStatus.SC_PROXY_AUTHENTICATION_REQUIRED && YouyRestClient.getRestClientProxyAuthRequiredHandler() != null)
		{
			YouyRestClient.getRestClientProxyAuthRequiredHandler().onProxyAuthRequired();
		}
		else if(error != null && error instanceof JSONException)
		{
			// A JSONException thrown while parsing becomes JSON_EXCEPTION with the configured
			// client error text.
			baseOutput = new BasicResponse(BasicResponse.JSON_EXCEPTION, YouyRestClient.getRestClientParameter().getErrorMessage(YouyRestClient.YouyRestClientParameter.CLIENT_ERROR_JSON_EXCEPTION));
			if(mCallback != null)
			{
				mCallback.OnRemoteApiFinish(baseOutput);
			}
		}
		else
		{
			// Any other failure, for example a 500 with an HTML body, lets the API turn the
			// throwable and body text into the NETWORK_EXCEPTION message.
			String strMessage = mApi.requestFailed(error, content == null ? "" : content);
			baseOutput = new BasicResponse(BasicResponse.NETWORK_EXCEPTION, strMessage);
			if(mCallback != null)
			{
				mCallback.OnRemoteApiFinish(baseOutput);
			}
		}
		// Logs only when a response was built, which skips the proxy-auth branch.
		if(YouyRestClient.sEnableLogging && baseOutput != null)
		{
			Log.e(YouyRestClient.RestClientLog, "Fail: status = " + baseOutput.status + " message = " + baseOutput.msg);
		}
		mApi = null;
	}
}

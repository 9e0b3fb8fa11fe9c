/*
 * Holds the status code and message of a remote API call. It is built either from a JSON reply or
 * directly by the client for local failures such as timeouts. Building from JSON also posts a
 * RemoteEvent on the default EventBus when the code means not logged in or kicked out.
 */
package com.solrinex.sdk.http;

import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.event.RemoteEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicResponse
{
	public interface APIFinishCallback
	{
		public void OnRemoteApiFinish(BasicResponse response);
	}

	public static final int    KICKOUT             = 100001;
	public static final int    SUCCESS             = 0;
	public static final int    NOT_LOGIN           = -1;
	public static final int    JSON_EXCEPTION      = -2;
	public static final int    NETWORK_EXCEPTION   = -3;
	public static final int    NET_UNCONNET        = -4;
	public static final int    NET_CONNET          = -5;
	public static final int    NO_NET_CONNET       = -6;
	public static final int    TIME_OUT            = -10;
	
	
	
	public int    status;
	public String msg;

	public BasicResponse(JSONObject json) throws JSONException
	{
		// optInt returns 0 (SUCCESS) when the reply has no "code" key, so a missing code is read
		// as success.
		status = json.optInt("code");
		msg = json.optString("msg");
		if(status==NOT_LOGIN||status==KICKOUT){
			// The event is posted on every construction from JSON, before any callback sees this
			// object.
			EventBus.getDefault().post(new RemoteEvent(status));
		}
	}

	public BasicResponse(int status, String msg)
	{
		super();
		this.status = status;
		this.msg = msg;
	}

	@Override
	public String toString()
	{
		String strStatus = "ErrorNo = " + this.status;
		String strMessage = "ErrorMsg = " + this.msg;
		return strStatus + " " + strMessage + " ";
	}
}

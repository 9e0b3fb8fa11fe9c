/*
 * Asks the server for the latest Android app version with a GET request whose only parameter is
 * type=android. On a status-0 reply it copies the nested "version" object into a VersionEntity; on
 * any other status mEntity stays null.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.VersionEntity;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * get version
 */
public class InfoAPIUpdateVersion extends YouyTravelServerAPI {
	
	public static final String RELATIVE_URL = "/version";
	
	public InfoAPIUpdateVersion() {
		super(RELATIVE_URL);
	}
	
	@Override
	protected RequestParams getRequestParams() {
		// Starts from a new RequestParams rather than super.getRequestParams(), so parameters the
		// base adds there are not included.
		RequestParams params = new RequestParams();
		params.put("type", "android");
		return params;
	}

	@Override
	protected BasicResponse parseResponse(JSONObject json) {
		try {
			return new Response(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public class Response extends BasicResponse {
		
		public VersionEntity mEntity;

		public Response(JSONObject json) throws JSONException {
			super(json);
			LogUtil.v("Morrow", json.toString());
			if (status == 0) {
				mEntity = new VersionEntity();
				// The data sits under "version", and the integer version code sits under a second
				// "version" key inside it; missing strings read as "".
				JSONObject dataJSON = json.optJSONObject("version");
				int softVersionCode = dataJSON.optInt("version");
				mEntity.setSoftVersionCode(softVersionCode);
				mEntity.setDownloadUrl(dataJSON.optString("url"));
				mEntity.setCreateTime(dataJSON.optString("createTime"));
				mEntity.setContent(dataJSON.optString("content"));
			}
		}

	}

	@Override
	protected int getHttpRequestType() {
		//GET方式
		return GET_REQUEST;
	}

}

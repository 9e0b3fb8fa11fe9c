/*
 * Fetches the weather for a city name with a GET, sending it under the key cityname. The Respone
 * checks two failure levels: status from the base response, and an error_code inside content. The
 * result array is mapped to WeatherEntity items only when both are 0.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.WeatherEntity;
import com.jalmerel.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取天气
 * 
 */
public class GetWeatherApi extends YouyTravelServerAPI {

	private static final String RELATIVE_URL = "/weather";
	private String cityName;
	public GetWeatherApi(String cityName) {
		super(RELATIVE_URL);
		this.cityName = cityName;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("cityname", cityName);
		return params;
	}

	@Override
	protected Respone parseResponse(JSONObject response) throws JSONException {
		try {
			return new Respone(response);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public class Respone extends BasicResponse {
		/**
		 * Starts true and is cleared only when status is 0 but error_code is not. With a non-zero
		 * status it stays true while weathers stays null, so check status first.
		 */
		public boolean isSuccess = true;
		public List<WeatherEntity> weathers;
		public Respone(JSONObject response) throws JSONException {
			super(response);
			LogUtil.i("Ellis", "天气：" + response.toString());
			// status值为0时才有数据
			if (status == 0) {
				JSONObject content = response.optJSONObject("content");
				// The list is created before the error_code check, so an error_code of 10, for
				// example, leaves an empty list rather than null, with isSuccess false.
				weathers = new ArrayList<WeatherEntity>();
				// content must be present when status is 0. A missing error_code reads as 0 and
				// counts as success.
				int error_code = content.optInt("error_code");
				if (error_code == 0) {
					JSONArray array = content.optJSONArray("result");
					JSONObject obj;
					WeatherEntity weather;
					int len = array.length();
					for (int i = 0; i < len; i++) {
						obj = array.optJSONObject(i);
						weather = new WeatherEntity();
						weather.setDate(obj.optString("date"));
						weather.setTemperature(obj.optString("temperature"));
						// The description comes from the key spelled wather and the icon from pic.
						weather.setStatus(obj.optString("wather"));
						weather.setIcon(obj.optString("pic"));
						weathers.add(weather);
					}
				} else {
					isSuccess = false;
				}
			}
		}
	}
	@Override
	protected int getHttpRequestType() {
		return GET_REQUEST;
	}

}

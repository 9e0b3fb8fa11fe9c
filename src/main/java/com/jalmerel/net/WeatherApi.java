/*
 * Queries an outside weather service by city name over GET and turns the reply into per-day
 * WeatherEntity objects plus an air-quality label. Unlike the app's own endpoints, it extends
 * YouyServerAPI directly and supplies the full service URL itself. The key goes into the query
 * string and the city is added as the "cityname" parameter. Success is judged by the body's
 * error_code rather than by the BasicResponse status.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.solrinex.sdk.http.YouyServerAPI;
import com.jalmerel.entity.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherApi extends YouyServerAPI {

    private String city;
    private String key;

    public WeatherApi(String city, String key)  {
        // An empty relative path is passed because getServerUrl returns the complete address.
        super("");
        this.city = city;
        this.key = key;
    }

    @Override
    public int getServerAPIVersion() {
        return 0;
    }

    @Override
    public String getDomain() {
        return null;
    }

    @Override
    protected String getServerUrl() {

        // The key is appended to the URL string directly, while cityname travels through
        // RequestParams.
        return  "http://op.juhe.cn/onebox/weather/query"+"?key="+key;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("cityname", city);
        return params;
    }

    @Override
    protected Response parseResponse(JSONObject response) {
        Response weatherResponse = null;
        try {
            weatherResponse = new Response(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return weatherResponse;
    }

    @Override
    protected int getHttpRequestType() {
        return HTTP_REQUEST_TYPE_GET;
    }

    public class Response extends BasicResponse {

        public List<WeatherEntity> list;
        public String airQuality;
        /**
         * Holds the service's error_code; zero, which is also the default when the key is missing,
         * means success.
         */
        public int jsonStatus;

        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);

            jsonStatus = jsonObject.optInt("error_code");

            if (jsonStatus == 0) {

                JSONObject result = jsonObject.optJSONObject("result");
                JSONArray datas = result.optJSONArray("weather");
                list = new ArrayList<>();

                for (int i = 0; i < datas.length(); i++) {
                    JSONObject data = datas.optJSONObject(i);
                    WeatherEntity weatherData = new WeatherEntity();
                    weatherData.setDate(data.optString("date"));
                    weatherData.setDay(data.optString("week"));
                    weatherData.setDateTraditional(data.optString("nongli"));

                    List<String> dayInfos = new ArrayList<>();
                    List<String> nightInfos = new ArrayList<>();

                    JSONArray infos = data.optJSONArray("info");
                    // Day and night entries from all info objects of one day are flattened into
                    // two ordered lists; e.g. one info with five day strings and five night
                    // strings gives two lists of five. The cast expects each element to be a
                    // string.
                    for (int j = 0; j < infos.length(); j++) {
                        JSONObject info = infos.getJSONObject(j);

                        JSONArray days = info.optJSONArray("day");
                        JSONArray nights = info.optJSONArray("night");

                        for(int a=0; a<days.length(); a++){
                            dayInfos.add((String) days.opt(a));
                        }
                        for(int b=0; b<nights.length(); b++){
                            nightInfos.add((String) nights.opt(b));
                        }
                    }
                    weatherData.setDayInfo(dayInfos);
                    weatherData.setNightInfo(nightInfos);
                    list.add(weatherData);
                }
                // The air-quality label is read from the "quality" field of the nested pm25.pm25
                // object.
                JSONObject pm25 = result.optJSONObject("pm25");

                JSONObject data = pm25.optJSONObject("pm25");
                airQuality = data.optString("quality");
            }
        }
    }
}

/*
 * Fetches the app goods list with a GET to a fixed path and turns each entry of the reply into an
 * AppGoods object. The constructor hands the relative path to the base class, getRequestParams
 * supplies the parameters, getHttpRequestType selects GET, and parseResponse builds the inner
 * Response. Response reads status through BasicResponse and fills list and index only when status
 * is 0. A JSONException during parsing makes parseResponse return null instead of throwing, so
 * callers must check for null.
 */
package com.jalmerel.net.appgoods;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.AppGoods;
import com.jalmerel.net.YouyTravelServerAPI;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP商品列表接口
 */
public class AppGoddsListAPI extends YouyTravelServerAPI {

    /**
     * 相对路径URL
     */
    private static final String RELATIVE_URL = "/api/appgoods/list";

    public AppGoddsListAPI() {
        super(RELATIVE_URL);
    }

    @Override
    protected RequestParams getRequestParams() {
        // Builds a new empty RequestParams instead of calling super.getRequestParams() as the
        // other endpoints do, so the base implementation's parameters are not used here.
        return new RequestParams();
    }

    /**
     * @param result 服务器的内容输出
     */
    @Override
    public Response parseResponse(JSONObject result) {
        try {
            return new Response(result);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }

    public class Response extends BasicResponse {
        /**
         * list starts empty and index starts as "", so a non-zero status leaves callers with an
         * empty list and empty index rather than null.
         */
        public List<AppGoods> list = new ArrayList<AppGoods>();
        public String index = "";

        public Response(JSONObject json) throws JSONException {
            super(json);

            Log.v("fxj", json.toString());

            if (status == 0) {
                // Every key is read with a getX call, so a missing name, image, label, price, url
                // or index throws JSONException, and parseResponse then returns null for the whole
                // reply.
                JSONArray jsonArray = json.getJSONObject("content").getJSONArray("appGoods");
                for (int i = 0; i < jsonArray.length(); i++) {
                    AppGoods appGoods = new AppGoods();
                    appGoods.setName(jsonArray.getJSONObject(i).getString("name"));
                    appGoods.setImage(jsonArray.getJSONObject(i).getString("image"));
                    appGoods.setLabel(jsonArray.getJSONObject(i).getString("label"));
                    // price arrives as a string and is turned into a BigDecimal to keep its exact
                    // decimal digits, e.g. "19.90" stays 19.90.
                    appGoods.setPrice(new BigDecimal(jsonArray.getJSONObject(i).getString("price")));
                    appGoods.setUrl(jsonArray.getJSONObject(i).getString("url"));
                    list.add(appGoods);
                }
                index = json.getJSONObject("content").getString("index");

            }
        }
    }
}

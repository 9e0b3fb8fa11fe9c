/*
 * Fetches the work-type list with a parameterless GET to /builder/worktype and turns it into a
 * name-to-number map. The request adds nothing to the base parameters. parseResponse hands the
 * JSON to the inner Response, whose constructor does all the parsing, and returns null if that
 * constructor throws JSONException.
 */
package com.jalmerel.net.project;

import com.alibaba.fastjson.JSONArray;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.model.KeyValue;
import com.jalmerel.net.YouyTravelServerAPI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取工种接口
 */
public class InfoAPIBuilderWorkType extends YouyTravelServerAPI {

    private static final String BASEINFO_URL = "/builder/worktype";

    public InfoAPIBuilderWorkType() {
        super(BASEINFO_URL);
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        return params;
    }

    @Override
    protected Response parseResponse(JSONObject result) {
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
     * Keeps entries in the server's array order; a repeated key overwrites the earlier value but
     * keeps its first position.
     */
    public LinkedHashMap<String,Integer> gzMap = new LinkedHashMap<>();
        public Response(JSONObject result) throws JSONException {
            super(result);
            if (this.status == 0) {
                // content is read as a string holding a JSON array, then parsed again with
                // fastjson into KeyValue objects; a missing content makes getString throw
                // JSONException.
                String  obj = result.getString("content");
                List<KeyValue> milkPriceList = new ArrayList<>();
                List<KeyValue> parsedList = JSONArray.parseArray(obj, KeyValue.class);
                for (KeyValue milkDetailInfo: parsedList){
                    milkPriceList.add(milkDetailInfo);
                }
                for (int i = 0; i < milkPriceList.size(); i++) {
                    KeyValue milkPrice = milkPriceList.get(i);
                    // Each value must be a decimal integer string, e.g. "12" becomes 12; other
                    // text throws NumberFormatException, which parseResponse does not catch.
                    gzMap.put(milkPrice.getKey(),Integer.parseInt(milkPrice.getValue()));
                }
            }
        }
    }
}

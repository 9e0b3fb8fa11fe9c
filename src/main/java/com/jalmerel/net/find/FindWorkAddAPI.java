/*
 * Posts a new work entry to "/topic/work/add" and reads back only the status. The entry holds a
 * category id, text, image list, phone number, province and city. Zero ids and empty strings are
 * left out of the request, except thumbnails, which is always put, possibly as null.
 */
package com.jalmerel.net.find;

import android.text.TextUtils;
import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求工作添加
 */
public class FindWorkAddAPI extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/topic/work/add";

    private String text;
    private String thumbnails;
    private long taxonomyId;
    private String mobile;
    private String province;
    private String city;
    /**
     * Arguments are stored as given; nothing is checked until getRequestParams builds the request.
     */
    public FindWorkAddAPI(long taxonomyId, String text, String thumbnails,String mobile, String province, String city) {
        super(RELATIVE_URL);
        this.taxonomyId = taxonomyId;
        this.text = text;
        this.thumbnails = thumbnails;
        this.mobile = mobile;
        this.province = province;
        this.city = city;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // A taxonomyId of 0 is not sent.
        if(0 != taxonomyId){
            params.put("taxonomyId",taxonomyId);
        }
        // TextUtils.isEmpty is true for both null and "", so either one leaves the key out.
        if(!TextUtils.isEmpty(text)){
            params.put("text",text);
        }
        if(!TextUtils.isEmpty(mobile)){
            params.put("mobile",mobile);
        }
        if (!TextUtils.isEmpty(province)){
            params.put("province",province);
        }
        if (!TextUtils.isEmpty(city)){
            params.put("city",city);
        }
            // Drops the last character of the list, so "a.jpg,b.jpg," becomes "a.jpg,b.jpg". A
            // one-character string becomes "", and null or "" gives null.
            String param = TextUtils.isEmpty(thumbnails) ? null : thumbnails.substring(0, thumbnails.length() - 1);//去掉末尾的一个字符

            // This runs even when param is null, so the "thumbnails" key is always handed to
            // RequestParams.
            params.put("thumbnails",param);

        return params;
    }

    @Override
    protected Response parseResponse(JSONObject jsonObject) {
        try {
            return new Response(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected int getHttpRequestType() {
        // Returns POST_REQUEST, while every other request in this package returns GET_REQUEST.
        return POST_REQUEST;
    }

    public class Response extends BasicResponse {

        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            Log.i("Yang","得到"+jsonObject.toString());
            // Nothing is parsed from a success reply; callers learn the outcome from status alone.
            if(status == 0){

            }

        }


    }
}

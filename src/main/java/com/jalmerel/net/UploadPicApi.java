/*
 * Uploads one picture file by POST and keeps the img value the server sends back. parseResponse
 * returns null if Response throws JSONException.
 */
package com.jalmerel.net;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传图片
 */
public class UploadPicApi extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/rc/upload";

    private String picPath;

    public UploadPicApi(String picPath) {
        super(RELATIVE_URL);
        this.picPath = picPath;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        try {
            // A file that cannot be opened becomes an IllegalArgumentException naming the path, so
            // the failure reaches whoever builds the request.
            params.put("pic", new File(picPath));
        } catch (FileNotFoundException e) {
            throw new IllegalArgumentException("Picture file not readable: " + picPath, e);
        }
        return params;
    }

    @Override
    protected Response parseResponse(JSONObject jsonObject) {
        Response response = null;
        try {

            response = new Response(jsonObject);

        } catch (JSONException e) {

            e.printStackTrace();

        }
        return response;
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }

    public class Response extends BasicResponse {

        public String mPic;


        public Response(JSONObject response) throws JSONException {
            super(response);
            // The full response is logged at error level before status is checked, so failed
            // uploads are logged too.
            Log.e("devB", "上传图片：" + response.toString());
            if (status == 0) {
                // img is read from the top level of the reply, not from content, and optString
                // gives "" if it is missing.
                mPic = response.optString("img");

            }
        }
    }
}

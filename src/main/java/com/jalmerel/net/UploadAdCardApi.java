/*
 * Uploads an ID card picture by POST together with a name, an id card number and a type, and reads
 * back the id of the stored card record. parseResponse returns null if Response throws
 * JSONException.
 */
package com.jalmerel.net;

import android.text.TextUtils;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传员工身份证图片
 */
public class UploadAdCardApi extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/ass/cardimg";

    private String name;
    private String idCard;
    private int type;
    private String picPath;

    public UploadAdCardApi(String name, String idCard, int type, String picPath) {
        super(RELATIVE_URL);
        this.name = name;
        this.idCard = idCard;
        this.type = type;
        this.picPath = picPath;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // If the picture file cannot be opened, the FileNotFoundException is only printed and the
        // params built so far are still returned. type is always added before the file.
        try {
            if (!TextUtils.isEmpty(name)) {
                params.put("name", name);
            }
            // The idCard field is sent under the lowercase key "idcard".
            if (!TextUtils.isEmpty(idCard)) {
                params.put("idcard", idCard);
            }
            params.put("type", type);
            params.put("pic", new File(picPath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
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

        public String idCardId;

        public Response(JSONObject response) throws JSONException {
            super(response);
            if (status == 0) {
                // cardinfo is read from the top level of the reply, not from content, and must be
                // present when status is 0.
                JSONObject object = response.optJSONObject("cardinfo");
                idCardId = object.optString("id");
            }
        }
    }
}

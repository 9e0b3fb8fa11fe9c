/*
 * Sends a picture string to /face/attribute by POST and reads back a face count. The constructor
 * stores the picture and getRequestParams adds it to the base parameters. The inner Response logs
 * every reply and, on status 0, reads content as an int. parseResponse returns null if the
 * constructor throws JSONException.
 */
package com.jalmerel.net.project;

import com.alibaba.fastjson.JSON;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIFaceAttribute extends YouyTravelServerAPI{

    private static final String RELATIVE_URL = "/face/attribute";
    private String pic;

    public InfoAPIFaceAttribute(String pic) {
        super(RELATIVE_URL);
        this.pic = pic;
    }

    @Override
    protected RequestParams getRequestParams(){
        RequestParams postParams = super.getRequestParams();
        postParams.put("", this.pic);
        return postParams;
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
        return POST_REQUEST;
    }

    public class Response extends BasicResponse {
        public int faceNum;
        public Response(JSONObject result) throws JSONException {
            super(result);
            LogUtil.i("Yang","脸部识别接口"+result.toString());
            if (this.status == 0) {
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(result.toString());
                // getIntValue yields 0 when content is absent, so faceNum is 0 both in that case
                // and for a nonzero status.
                faceNum = object.getIntValue("content");
            }
        }
    }
}

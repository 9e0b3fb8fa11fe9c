/*
 * Sends a POST with a project id and three strings, mobiles, names and minds, to the member
 * add-book endpoint. The Response logs the raw reply and keeps only what BasicResponse reads.
 */
package com.jalmerel.net.project;

import com.alibaba.fastjson.JSON;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIAddBookMember extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/member/add/book";
    private String mobiles;
    private String names;
    private String minds;
    private long projectId;

    /**
     * The three strings are stored and sent as given; none is checked or split here, and a null
     * value is handed to RequestParams as it is.
     */
    public InfoAPIAddBookMember(long projectId, String mobiles, String names, String minds) {
        super(RELATIVE_URL);
        this.projectId = projectId;
        this.mobiles = mobiles;
        this.names = names;
        this.minds = minds;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("projectId", projectId);
        params.put("mobiles", mobiles);
        params.put("names", names);
        params.put("minds", minds);
        return params;
    }

    @Override
    protected Response parseResponse(JSONObject object) {
        try {
            return new Response(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }

    public class Response extends BasicResponse {

        public Response(JSONObject object) throws JSONException {
            super(object);
            LogUtil.i("Orin", object.toString());
            if (status == 0) {
                JSON.parseObject(object.toString()).getJSONObject("content");
            }
        }
    }
}

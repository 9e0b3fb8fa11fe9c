/*
 * Posts the details of a job posting and returns only the base status of the reply. parseResponse
 * gives null if the Response constructor throws JSONException.
 */
package com.jalmerel.net;

import android.text.TextUtils;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑招聘信息
 */
public class PushWantedApi extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/works/add";

    private String id;
    private String wid;
    private String peoples;
    private String wages;
    private String label;
    private String areaId;
    private String workinfo;
    private String contacts;
    private String mobile;
    private String address;

    public PushWantedApi(String id, String wid, String peoples, String wages,
                         String label, String areaId, String workinfo, String contacts,
                         String mobile, String address) {
        super(RELATIVE_URL);
        this.id = id;
        this.wid = wid;
        this.peoples = peoples;
        this.wages = wages;
        this.label = label;
        this.areaId = areaId;
        this.workinfo = workinfo;
        this.contacts = contacts;
        this.mobile = mobile;
        this.address = address;
    }

    @Override
    protected RequestParams getRequestParams() {
        // Builds a new RequestParams instead of calling super.getRequestParams(), so the request
        // carries exactly the fields put below.
        RequestParams params = new RequestParams();
        // id is added only when non-empty, so a null or "" id sends no id key at all; label below
        // follows the same rule.
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        // wid, peoples, wages, areaId, workinfo, contacts and mobile are put unconditionally, null
        // or not, so callers are expected to supply all seven.
        params.put("wid", wid);
        params.put("peoples", peoples);
        params.put("wages", wages);
        if (!TextUtils.isEmpty(label)) {
            params.put("label", label);
        }
        params.put("areaId", areaId);
        params.put("workinfo", workinfo);
        params.put("contacts", contacts);
        params.put("mobile", mobile);
        // address follows the same non-empty rule as id and label.
        if (!TextUtils.isEmpty(address)) {
            params.put("address", address);
        }
        return params;
    }

    @Override
    public PushWantedApi.Response parseResponse(JSONObject jsonObject) {

        try {
            return new Response(jsonObject);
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

        public Response(JSONObject response) throws JSONException {
            super(response);
            int status = super.status;

        }

    }
}

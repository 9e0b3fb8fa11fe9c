/*
 * Searches companies by name with a POST to /project/companyList and returns them as CompanyEntity
 * objects. getRequestParams adds the search name to the base parameters. The inner Response logs
 * the reply and, on status 0, walks the content array by hand with org.json. parseResponse returns
 * null if the constructor throws JSONException.
 */
package com.jalmerel.net.project;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.CompanyEntity;
import com.jalmerel.net.YouyTravelServerAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPICompanyList extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/project/companyList";
    private final String name;

    public InfoAPICompanyList(String name) {
        super(RELATIVE_URL);
        this.name = name;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("name", name);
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
        return POST_REQUEST;
    }


    public class Response extends BasicResponse {

        public List<CompanyEntity> companyList;

        public Response(JSONObject result) throws JSONException {
            super(result);
            Log.v("Yang", result.toString());
            if (this.status == 0) {
                JSONArray array = result.optJSONArray("content");
                // The list is created for every status-0 reply, so a missing content array yields
                // an empty list rather than null; for other statuses it stays null.
                companyList = new ArrayList<>();
                for (int i = 0; array != null && i < array.length(); i++) {
                    CompanyEntity entity = new CompanyEntity();
                    JSONObject object = array.optJSONObject(i);
                    // optInt and optString fall back to their defaults, 0 for id, when id or cname
                    // is absent.
                    entity.setSid(object.optInt("id"));
                    entity.setName(object.optString("cname"));
                    companyList.add(entity);
                }
            }
        }
    }
}

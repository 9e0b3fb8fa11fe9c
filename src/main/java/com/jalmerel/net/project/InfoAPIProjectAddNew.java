/*
 * Posts the builder id, name, work type and work code of a BuilderNew to /builder/join, and
 * exposes the reply's content array as label. Null getters are replaced by 0 or an empty string,
 * so all four keys are always sent. parseResponse returns null if the Response constructor throws
 * JSONException.
 */
package com.jalmerel.net.project;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.BuilderNew;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIProjectAddNew extends YouyTravelServerAPI {
    private static final String BASEINFO_URL = "/builder/join";
    private BuilderNew builderNew;


    public InfoAPIProjectAddNew( BuilderNew builderNew) {
        super(BASEINFO_URL);

        this.builderNew = builderNew;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // A null builder id is sent as 0 and null strings as "". For example, a BuilderNew holding
        // only builderName sends builderId 0 and worktype "".
        params.put("builderId", builderNew.getBuilderId() == null ? 0 : builderNew.getBuilderId());
        params.put("builderName", builderNew.getBuilderName() == null ? "" : builderNew.getBuilderName());
        params.put("worktype", builderNew.getWorktype() == null ? "" : builderNew.getWorktype());
        params.put("workcode", builderNew.getWorkcode() == null ? "" : builderNew.getWorkcode());
        return params;
    }

    @Override
    protected Response parseResponse(JSONObject body) {
        try {
            return new Response(body);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public class Response extends BasicResponse {
        public JSONArray label;


        public Response(JSONObject body) throws JSONException {
            super(body);
            // label stays null when status is non-zero or content is absent. It is also null when
            // content is not an array, because optJSONArray returns null in that case.
            if (status == 0) {
                if (body.has("content")) {
                    label = body.optJSONArray("content");
                }
            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        return POST_REQUEST;
    }
}

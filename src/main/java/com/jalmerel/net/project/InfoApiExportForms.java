/*
 * Asks the server, with a GET, for a report identifier for one project, one report type and one
 * date-time string. The three constructor values become the projectId, type and dateTime query
 * fields. The inner Response pulls the identifier out of the reply once the base status is 0.
 */
package com.jalmerel.net.project;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoApiExportForms extends YouyTravelServerAPI{
    private static final String RELATIVE_URL = "/project/reportId";

    private int     mProjectId;
    private String     type;
    private String dateTime;


    public InfoApiExportForms(int projectId,String type,String dateTime ) {
        super(RELATIVE_URL );
        this.mProjectId    = projectId;
        this.type=type;
        this.dateTime=dateTime;
    }
    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams  = super.getRequestParams();
        requestParams.put("projectId", mProjectId );
        requestParams.put("type", type);
        requestParams.put("dateTime", dateTime);
        return requestParams;
    }

    @Override
    protected Response parseResponse(JSONObject response) {
        try {
            Response responseEntity = new Response(response);
            return responseEntity;
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }
    public class Response extends BasicResponse {
        public String id;

        public Response(JSONObject response) throws JSONException {
            super(response);
            if (status == 0) {
                LogUtil.e("Liwen", response.toString());
                JSONObject content_JSONObject=response.optJSONObject("content");
                // The identifier is read from content.msg, not from a field named id. optString
                // gives "" when msg is absent, and id stays null whenever status is non-zero.
                id=content_JSONObject.optString("msg");
            }
        }
    }
}

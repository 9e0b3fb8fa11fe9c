/*
 * Fetches, with a GET for one project, four lists that the server keeps under its content object
 * and exposes them as public fields of the inner Response. getRequestParams adds projectId,
 * parseResponse builds the Response, and the Response fills the lists only when the base status is
 * 0, leaving them null otherwise.
 */
package com.jalmerel.net.project;

import com.alibaba.fastjson.JSONArray;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.WorkType;
import com.jalmerel.net.YouyTravelServerAPI;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIWorkType extends YouyTravelServerAPI {
    private static final String BASEINFO_URL = "/workType/list";

    private Long projectId;

    public InfoAPIWorkType( Long projectId)
    {
        super(BASEINFO_URL);
        this.projectId=projectId;
    }
    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams = super.getRequestParams();
        requestParams.put( "projectId", projectId);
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
        public  List<WorkType> gzList;
        public  List<WorkType> dwList;
        public  List<WorkType> resList;
        public  List<String> labourList;

        public Response(JSONObject response) throws JSONException {
            super(response);
            if (status == 0) {
                // Each list is read by taking content's field as a JSON string and passing it to
                // fastjson, which maps the elements to WorkType objects, or to plain strings for
                // labourList. org.json's getJSONObject and getString throw when content or a field
                // is absent, and parseResponse turns that into a null result.
                gzList = JSONArray.parseArray(response.getJSONObject("content").getString("gzList"), WorkType.class);
                dwList = JSONArray.parseArray(response.getJSONObject("content").getString("dwList"), WorkType.class);
                resList = JSONArray.parseArray(response.getJSONObject("content").getString("resList"), WorkType.class);
                labourList=JSONArray.parseArray(response.getJSONObject("content").getString("labourList"), String.class);

            }
        }
    }
}

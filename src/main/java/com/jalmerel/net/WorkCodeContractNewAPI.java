/*
 * Asks the server whether a work code holds for a project. It sends proId and workCode as GET
 * parameters and reads a boolean from the reply's content.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkCodeContractNewAPI extends YouyTravelServerAPI {

    private static final String BASEINFO_URL = "/get/workcode/contract";

    private Long proId;
    private String workCode;


    /**
     * Both values are stored as given and sent unchanged when the base class builds the request
     * parameters.
     */
    public WorkCodeContractNewAPI(Long proId,String workCode) {
        super(BASEINFO_URL);
        this.proId=proId;
        this.workCode=workCode;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("proId",proId);
        params.put("workCode", workCode);
        return params;
    }

    @Override
    protected Response parseResponse(JSONObject response) {
        Response userInfoAPIResponse = null;
        try {
            userInfoAPIResponse = new Response(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfoAPIResponse;
    }


    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }

    public class Response extends BasicResponse {
        /**
         * Boxed so that it stays null when the status is nonzero, which callers can tell apart
         * from false.
         */
        public Boolean isTrue;

        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            if (status == 0) {
                // getBoolean throws if content is missing or not a boolean, making parseResponse
                // return null; it also accepts the strings "true" and "false".
                isTrue = jsonObject.getBoolean("content");
            }
        }
    }

}

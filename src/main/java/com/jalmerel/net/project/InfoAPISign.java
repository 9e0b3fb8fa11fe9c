/*
 * Records one sign-in for a project by POSTing to /project/signin/add. The request carries the
 * time, address, coordinates, device details, label, type and face value given at construction.
 * getRequestParams copies the ten fields into the request. The Response holds only what
 * BasicResponse reads, since its success branch reads nothing further.
 */
package com.jalmerel.net.project;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：签到 的接口
 */
public class InfoAPISign extends YouyTravelServerAPI {
    private final int projectId;
    /**
     * The field and the request key both use the spelling signTimie, so renaming the key would
     * change what the server receives.
     */
    private String signTimie;
    private String signAddress;
    /**
     * A boxed Double, so a null coordinate can be passed; it is handed to RequestParams as it is.
     */
    private Double signLongitude;
    private Double signLatitude;
    private String signDevice;
    private String signHardware;
    private String label;
    private int type;
    private int face;

    public InfoAPISign(int projectId,String signTimie,String signAddress,Double signLongitude,Double signLatitude,String signDevice,String signHardware
                      ,String label,int type,int face) {
        super(RELATIVE_URL);
        this.projectId = projectId;
        this.signTimie = signTimie;
        this.signAddress = signAddress;
        this.signLongitude = signLongitude;
        this.signLatitude = signLatitude;
        this.signDevice = signDevice;
        this.signHardware = signHardware;
        this.label = label;
        this.type = type;
        this.face=face;
    }

    private static final String RELATIVE_URL = "/project/signin/add";


    @Override
    protected RequestParams getRequestParams() {

        RequestParams params = super.getRequestParams();
        // projectId goes as a string, the coordinates as Double, and type and face as int,
        // matching the field types.
        params.put("projectId", Integer.toString(projectId));
        params.put("signTimie", signTimie);
        params.put("signAddress", signAddress);
        params.put("signLongitude", signLongitude);
        params.put("signLatitude", signLatitude);
        params.put("signDevice", signDevice);
        params.put("signHardware", signHardware);
        params.put("label", label);
        params.put("type", type);
        params.put("face",face);
        return params;
    }

    @Override
    protected Response parseResponse(JSONObject jsonObject) {
        // Null when the Response constructor throws a JSONException; a caller has to check it
        // before reading status.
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

        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            Log.v("Yang", jsonObject.toString());
            if (status == 0) {

            }
        }
    }
}

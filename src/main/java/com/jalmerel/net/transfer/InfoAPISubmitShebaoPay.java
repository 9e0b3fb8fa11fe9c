/*
 * Builds a POST request to "/ass/create" from eight constructor values and reads back only the
 * base response fields. The constructor stores the values, getRequestParams turns them into form
 * fields, and parseResponse wraps the returned JSON in a Response, giving null instead of an
 * exception if parsing throws JSONException.
 */
package com.jalmerel.net.transfer;

import android.text.TextUtils;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.net.YouyTravelServerAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建社保缴费-公共服务
 */

public class InfoAPISubmitShebaoPay extends YouyTravelServerAPI
{
    private static final String RELATIVE_URL = "/ass/create";

    private String name;
    private String idCard;
    private int accountType;
    private int cityId;
    private int sheBaoType;
    private String beginTime;
    private String idCardId;
    private int isFirst;

    /**
     * The values are stored as given with no checking; they are only read in getRequestParams, and
     * passing -1 as isFirst leaves the "first" field out.
     */
    public InfoAPISubmitShebaoPay(String name, String idCard, int accountType, int cityId, int sheBaoType, String beginTime, String idCardId, int isFirst)
    {
        super(RELATIVE_URL);
        this.name = name;
        this.idCard = idCard;
        this.accountType = accountType;
        this.cityId = cityId;
        this.sheBaoType = sheBaoType;
        this.beginTime = beginTime;
        this.idCardId = idCardId;
        this.isFirst = isFirst;
    }

    @Override
    protected RequestParams getRequestParams()
    {
        // Starts from a fresh RequestParams rather than super.getRequestParams(), so nothing from
        // the parent's parameters is included in this request.
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("idcard", idCard);
        params.put("accountType", accountType);
        params.put("cityId", cityId);
        // The sheBaoType constructor argument goes out under the key "type", not under its own
        // name.
        params.put("type", sheBaoType);
        params.put("beginTime", beginTime);
        // refId is sent only when idCardId is neither null nor "", since TextUtils.isEmpty treats
        // both alike.
        if (!TextUtils.isEmpty(idCardId)) {
            params.put("refId", idCardId);

        }
        if (isFirst != -1) {   //isFirst 为 -1 时不传该参数
            params.put("first", isFirst); //0为非首次缴费，1为首次缴费
        }
        return params;
    }


    @Override
    public Response parseResponse(JSONObject response)
    {
        try
        {
            // A JSONException from the base parsing is printed and swallowed below, so callers
            // must expect null rather than an exception.
            return new Response(response);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public class Response extends BasicResponse
    {

        public Response(JSONObject object) throws JSONException
        {
            super(object);
        }
    }

    @Override
    protected int getHttpRequestType()
    {
        return POST_REQUEST;
    }
}

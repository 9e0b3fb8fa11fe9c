/*
 * Posts an insurance order built from a profession, product, price and date plus the people to
 * cover, and returns only the base status. The four plan fields are always sent, while members and
 * the two full-time lists are optional. parseResponse returns null if the Response constructor
 * throws JSONException.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保险接口
 */
public class SubmitInsuranceApi extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/insurance/addinsure";

    private String professionId;//职业id

    private String productId;//方案id

    private String priceId;//价格id

    private String date;//保险日期

    private String members;//非全日制工作人员列表

    private String nornames;//全日制工作人员名字，多个逗号分割

    private String noridcards;//全日制工作人员身份证，多个逗号分割

    public SubmitInsuranceApi(String professionId, String productId, String priceId, String date,
                              String members, String nornames, String noridcards) {
        super(RELATIVE_URL);
        this.professionId = professionId;
        this.productId = productId;
        this.priceId = priceId;
        this.date = date;
        this.members = members;
        this.nornames = nornames;
        this.noridcards = noridcards;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("professionId", professionId);
        params.put("productId", productId);
        params.put("priceId", priceId);
        params.put("date", date);
        // members is left out only when null; an empty string is still sent.
        if (members != null) {
            params.put("members", members);
        }
        // nornames and noridcards go out together or not at all. If either is null, neither is
        // sent, so the server never gets one comma-separated list without the other.
        if ((nornames != null) && (noridcards != null)){
            params.put("nornames",nornames);
            params.put("noridcards",noridcards);
        }
        return params;
    }

    @Override
    public Response parseResponse(JSONObject jsonObject) {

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

/*
 * Checks the payment control's result with the server. verify sends the raw result_data and its
 * "data" field to UnionpayApi and reports whether both the signature check and the payment
 * succeeded. CheckOrderStatus asks InfoAPIDepositShow for an order's status and reports only when
 * it is paid. Both report through one static listener shared by every instance, so whichever
 * listener was set last receives results from either call. That field is read when each reply
 * arrives.
 */
package com.jalmerel.utils;

import android.content.Context;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.net.UnionpayApi;
import com.jalmerel.net.transfer.InfoAPIDepositShow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银联支付控件返回结果后的验签和订单状态查询，结果通过 OnVerityListener 返回
 */
public class UnionpayManager {

    public interface OnVerityListener {
        void onCheck(boolean isSuccess);
    }

    /**
     * Static, so the listener stays set after the screen that set it is gone, until it is replaced
     * or set to null.
     */
    private static OnVerityListener sListener;
    private String mResultData;

    private UnionpayManager(String resultData) {
        mResultData = resultData;
    }

    /**
     * @param resultData 银联控件返回的 result_data（含 sign 和 data 的json）
     */
    public static UnionpayManager getInstance(Context context, String resultData) {
        return new UnionpayManager(resultData);
    }

    public static void setVerityListener(OnVerityListener listener) {
        sListener = listener;
    }

    /**
     * 把签名数据交给服务器验签，验签通过且支付成功时回调 true，否则 false
     */
    public void verify() {
        String data = "";
        try {
            // Unparseable result data leaves data as "", and the request is still sent; optString
            // also gives "" when the key is absent.
            data = new JSONObject(mResultData).optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnionpayApi api = new UnionpayApi(mResultData, data);
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (sListener != null) {
                    // true requires both a zero API status and payStatus 0; any other combination
                    // reports false.
                    sListener.onCheck(response.status == 0 && ((UnionpayApi.Response) response).payStatus == 0);
                }
            }
        });
        YouyRestClient.execute(api);
    }

    /**
     * 向服务器查询订单，已支付（状态2）时回调 true；未支付时不回调，避免回调里再次查询
     */
    public static void CheckOrderStatus(String orderId) {
        InfoAPIDepositShow api = new InfoAPIDepositShow(orderId);
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // A failed request, a missing entity, or any status other than 2 produces no
                // callback, so a failed request looks the same as an unpaid order.
                if (response.status == 0 && sListener != null) {
                    InfoAPIDepositShow.Response resp = (InfoAPIDepositShow.Response) response;
                    if (resp.mDespositEntity != null && resp.mDespositEntity.getStatus() == 2) {
                        sListener.onCheck(true);
                    }
                }
            }
        });
        YouyRestClient.execute(api);
    }
}

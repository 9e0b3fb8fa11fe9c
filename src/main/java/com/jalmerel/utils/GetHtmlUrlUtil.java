/*
 * Fetches the H5 page address for one type through GetUrlHtmlApi and hands it to a UrlCallBack.
 * The usage order is: construct with the type, set the callback, then call getUrlHtml. The
 * callback field is read only when the response arrives, and the context argument is not kept.
 */
package com.jalmerel.utils;

import android.content.Context;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.net.GetUrlHtmlApi;

/**
 * 按类型获取H5页面地址，结果通过 UrlCallBack 返回
 */
public class GetHtmlUrlUtil {

    public interface UrlCallBack {
        void success(String url);

        void fail(String msg);
    }

    private String mType;
    private UrlCallBack mCallBack;

    public GetHtmlUrlUtil(String type, Context context) {
        mType = type;
    }

    public void setIsGetUrlLister(UrlCallBack callBack) {
        mCallBack = callBack;
    }

    public void getUrlHtml() {
        GetUrlHtmlApi api = new GetUrlHtmlApi(mType);
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // With no callback set, the response is dropped.
                if (mCallBack == null) {
                    return;
                }
                // Status 0 means success, and only then is the response cast to
                // GetUrlHtmlApi.Response to read url; any other status passes the server's msg to
                // fail.
                if (response.status == 0) {
                    mCallBack.success(((GetUrlHtmlApi.Response) response).url);
                } else {
                    mCallBack.fail(response.msg);
                }
            }
        });
        YouyRestClient.execute(api);
    }
}

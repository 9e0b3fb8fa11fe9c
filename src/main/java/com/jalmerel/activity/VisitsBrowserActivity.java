/*
 * Online consultation screen. It asks GetHtmlUrlUtil for the page address under the
 * "H5_YGJ_VISITS" key while a progress dialog shows. It then loads that address into the shared
 * web view, or shows the failure message.
 */
package com.jalmerel.activity;

import android.os.Bundle;

import com.jalmerel.utils.GetHtmlUrlUtil;

/**
 * 在线问诊：先向服务器取问诊页面地址，再在通用网页界面里打开
 */
public class VisitsBrowserActivity extends CommonWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showProgressDialog("加载中···");
        GetHtmlUrlUtil getHtmlUrlUtil = new GetHtmlUrlUtil("H5_YGJ_VISITS", this);
        getHtmlUrlUtil.setIsGetUrlLister(new GetHtmlUrlUtil.UrlCallBack() {
            @Override
            public void success(String url) {
                dismissProgressDialog();
                setData("在线问诊", url);
            }

            @Override
            public void fail(String msg) {
                dismissProgressDialog();
                showToast(msg);
            }
        });
        // The listener is set before the request starts, so neither outcome is missed.
        getHtmlUrlUtil.getUrlHtml();
    }
}

/*
 * Shows the server's social-insurance page in the shared web view screen, first copying the app's
 * cookies for that URL into the WebView.
 */
package com.jalmerel.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.jalmerel.R;
import com.jalmerel.utils.NetConstants;
import com.jalmerel.utils.NetUtil;

/**
 * 我的社保：在通用网页界面里打开服务器的社保页面（/h5/ass），带上应用的登录会话
 */
public class ShebaoWebActivity extends CommonWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = NetConstants.getServerUrl() + "/h5/ass";
        NetUtil.synCookies(this, (WebView) findViewById(R.id.webView1), url);
        setData("我的社保", url);
    }
}

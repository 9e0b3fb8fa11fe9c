/*
 * Shows the privacy policy by loading a fixed web address into a WebView.
 */
package com.jalmerel.activity.profile;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalmerel.R;
import com.jalmerel.activity.BaseActivity;

/**
 * 隐私政策（个人信息页 ys_layout 进入）
 */
public class UserRoleActivity extends BaseActivity {
    private String url = "http://www.agreements.example/privacy/privacy.html";//隐私政策

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_role);
        initTitleView();
        mTitleView.setText("隐私政策");
        WebView webView = (WebView) findViewById(R.id.webView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}

package com.jalmerel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalmerel.R;
import com.jalmerel.activity.BrowserActivity;

/**
 * BrowserActivity 的网页：参数 browser_title 为标题，browser_url 为打开的支付页面
 */
public class MainBrowserFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_browser, container, false);
        initTitleView(view);
        mTitleView.setText(getArguments().getString("browser_title"));
        mLeftView.setVisibility(View.VISIBLE);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BrowserActivity) getActivity()).onLeftClick();
            }
        });
        loadPage((WebView) view.findViewById(R.id.browser_webview), getArguments().getString("browser_url"));
        return view;
    }

    /**
     * 链接都在当前 WebView 中打开
     */
    static void loadPage(WebView webView, String url) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }
}

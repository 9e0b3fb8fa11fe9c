package com.jalmerel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalmerel.R;
import com.jalmerel.utils.NetConstants;

/**
 * 社保：服务器的社保页面 /h5/ass
 */
public class ShebaoFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_browser, container, false);
        initTitleView(view);
        mTitleView.setText("社保");
        MainBrowserFragment.loadPage((WebView) view.findViewById(R.id.browser_webview), NetConstants.getServerUrl() + "/h5/ass");
        return view;
    }
}

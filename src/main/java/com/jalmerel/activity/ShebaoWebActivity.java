package com.jalmerel.activity;

import android.os.Bundle;

import com.jalmerel.utils.NetConstants;

/**
 * 我的社保：在通用网页界面里打开服务器的社保页面（/h5/ass）
 */
public class ShebaoWebActivity extends CommonWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setData("我的社保", NetConstants.getServerUrl() + "/h5/ass");
    }
}

/*
 * Opens a caller-supplied URL in a WebView under a caller-supplied title, with a progress dialog
 * shown until the page reports full progress. buildIntent stores both values as extras, and
 * onCreate reads them before initView sets the title and initWeb loads the page. The back icon
 * walks WebView history before closing the screen, while the exit text closes it at once.
 */
package com.jalmerel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmerel.R;

public class WebActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvExit;
    private TextView tvTitle;
    private WebView web;
    private String url;
    private String mTitle;
    /**
     * Extra keys shared by buildIntent and onCreate, so the two must stay in step.
     */
    public static String TYTITLE="title";
    public static String URL="url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active);
        url=getIntent().getStringExtra(URL);
        mTitle = getIntent().getStringExtra(TYTITLE);
        initView();
        // The dialog is shown before loading starts and is only dismissed by the progress callback
        // when progress reaches 100.
        showProgressDialog("加载中···");
        initWeb();
    }

    private void initWeb() {
        WebSettings webSettings = web.getSettings();
        // JavaScript is enabled while all three file-access settings are off. The wide viewport
        // plus overview mode scale pages to fit the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load each clicked link itself, inside this
                // screen.
                return false;
            }
        });
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    dismissProgressDialog();
                }
            }
        });

        web.loadUrl(url);
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_ctrip_back);
        tvExit = (TextView) findViewById(R.id.tv_ctrip_exit);
        tvTitle = (TextView) findViewById(R.id.tv_ctrip_title);
        web = (WebView) findViewById(R.id.web);
        tvTitle.setText(mTitle);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through the pages visited in the WebView, and only finishes the
                // activity when there is no history left.
                if(web.canGoBack()){
                    web.goBack();
                }else{
                    WebActivity.this.finish();
                }
            }
        });
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public static Intent buildIntent(Context context,String url,String title){
        Intent intent = new Intent(context,WebActivity.class);
        intent.putExtra(URL,url);
        intent.putExtra(TYTITLE,title);
        return intent;
    }
}

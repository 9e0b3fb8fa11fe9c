/*
 * Shows a mobile booking site inside a WebView, with two tabs that switch the loaded page between
 * train and flight booking. A tab click sets mUrl and runs initWeb again, which applies the
 * settings, installs the clients and loads mUrl. Each navigation is first offered to the Alipay
 * SDK's H5 pay interceptor. A payment-scheme link is handed to another app with ACTION_VIEW, and
 * anything else loads in place. mUrl's host is also the reference for granting geolocation.
 */
package com.jalmerel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.jalmerel.R;
import com.jalmerel.utils.LogUtil;

public class HuoCheAndFeiJiActivity extends BaseActivity {


    private ProgressBar bar;
    private WebView webView;
    private TextView tv_ctrip_exit;//退出按钮
    private TextView huo_che_item;//火车票订购
    private TextView fei_ji_item;//飞机票订购
    /**
     * Page that initWeb loads; the tab listeners overwrite it, and isPageOrigin compares against
     * its host.
     */
    private String mUrl = "https://m.ly.com/uniontrain/webapp/train/index.html?refid=YOUR_REFID";//定义请求的地址变量，可拼接动态参数


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huo_che_fei_ji_layout);
        initViews();
        initWeb();
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.webView1);
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        tv_ctrip_exit = (TextView) findViewById(R.id.tv_ctrip_exit);
        huo_che_item = (TextView) findViewById(R.id.huo_che_item);
        fei_ji_item = (TextView) findViewById(R.id.fei_ji_item);
        tv_ctrip_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The train tab highlights itself, clears the other tab's background and reloads with its
        // own address.
        huo_che_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                huo_che_item.setBackgroundResource(R.color.app_main_yellow);
                fei_ji_item.setBackground(null);
                mUrl = "https://m.ly.com/uniontrain/webapp/train/index.html?refid=YOUR_REFID";
                initWeb();
            }
        });
        fei_ji_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                huo_che_item.setBackground(null);
                fei_ji_item.setBackgroundResource(R.color.app_main_yellow);
                mUrl = "https://m.ly.com/flightnew?refid=YOUR_REFID";
                initWeb();
            }
        });
    }

    /**
     * Can run more than once; each call replaces the clients and the key listener before loading
     * mUrl.
     */
    public void initWeb() {
        //获取到WebView的设置类，用于对WebView进行设置
        WebSettings mWebSettings = webView.getSettings();
        //设置支持JavaScript
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setBuiltInZoomControls(true);
        // The cache is not used, so each load fetches the page again.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        //设置WebView代理，如果不设置就会调用系统的浏览器打卡网页
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                final PayTask task = new PayTask(HuoCheAndFeiJiActivity.this);
                // Returns whether the SDK took the URL; the callback below then loads the SDK's
                // return address.
                boolean isInterceptedUrl = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(H5PayResultModel result) {
                        //支付结果返回
                        LogUtil.i("WebPay", "result+++" + result.getResultCode() + "++url:" + result.getReturnUrl());
                        final String url = result.getReturnUrl();
                        // The view is touched only on the UI thread.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // An empty return address leaves the current page as it is.
                                if (!TextUtils.isEmpty(url)) {
                                    view.loadUrl(url);
                                }
                            }
                        });
                    }
                });
                if (!isInterceptedUrl) {
                    // Without this hand-off the payment link would be loaded as a page instead of
                    // opening the payment app.
                    if (url.startsWith("weixin://wap/pay?")) {
                        //如果以 weixin://wap/pay? 开始，说明是要请请求微信支付，否则不做处理会是H5显示，不能正常使用微信支付。
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else {
                        view.loadUrl(url);
                    }
                }
                return true;
            }

        });
        webView.setOnKeyListener(new View.OnKeyListener() {
                                     @Override
                                     public boolean onKey(View v, int keyCode, KeyEvent event) {
                                         // Only the key-down event is handled, so one press steps
                                         // back only once.
                                         if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                             // Back moves through page history first; with no
                                             // history, false lets the activity handle the key and
                                             // close.
                                             if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                                                 webView.goBack();
                                                 return true;
                                             }
                                         }
                                         return false;
                                     }
                                 }
        );
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Location is allowed only for an https origin whose host matches mUrl's host,
                // e.g. an http origin is refused even on the same host; the false third argument
                // means the choice is not remembered.
                callback.invoke(origin, isPageOrigin(origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView arg0, int arg1) {
                // At 100 the bar is hidden; otherwise it is shown again if hidden and set to the
                // current progress.
                if (arg1 == 100) {
                    bar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(arg1);
                }
                super.onProgressChanged(arg0, arg1);
            }

        });
        //WebView加载web资源
        webView.loadUrl(mUrl);
    }

    /**
     * An empty origin is refused; otherwise the scheme must be https and the hosts must be equal,
     * ignoring case.
     */
    private boolean isPageOrigin(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return false;
        }
        Uri originUri = Uri.parse(origin);
        Uri pageUri = Uri.parse(mUrl);
        return "https".equalsIgnoreCase(originUri.getScheme())
                && originUri.getHost() != null
                && originUri.getHost().equalsIgnoreCase(pageUri.getHost());
    }
}

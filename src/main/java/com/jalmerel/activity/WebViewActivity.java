/*
 * Hosts a WebView whose page is chosen by the "type" extra. Train and plane load fixed booking
 * URLs, insurance syncs cookies for the "mUrl" extra before loading it, and any other nonzero type
 * loads mUrl under a restyled shop title bar; type 0 loads nothing. initWeb configures settings
 * and clients: the WebViewClient first offers each navigation to the Alipay PayTask interceptor,
 * sends WeChat pay and tel: links to other apps, and loads the rest in place, while the
 * WebChromeClient drives the progress bar and geolocation prompts. buildIntent sets only the type,
 * so mUrl has to be added by the caller for the insurance and shop types.
 */
package com.jalmerel.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.jalmerel.R;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.utils.NetUtil;

public class WebViewActivity extends BaseActivity {
    private WebView webView;
    private ImageView ivBack;
    private TextView tvExit, tvTitle, tv_ctrip_right;
    private ProgressBar bar;
    private RelativeLayout rl_top;

    /**
     * Values of the "type" extra; a missing extra reads as 0.
     */
    public static final  int TYPE_TRAIN = 1;
    public static final   int TYPE_PLANE = 2;
    public static final   int TYPE_INS   = 3;
    public static final   int TYPE_SHOP  = 4;

    private int type;

    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ctrip);
        // Views are found before the type is handled because every branch sets the title, bar or
        // WebView.
        initView();

        type        = getIntent().getIntExtra("type", 0);
        mUrl = getIntent().getStringExtra("mUrl");
        // With type 0 initWeb is never called, so no settings are applied and no page loads.
        if (type != 0){
            if (type == TYPE_TRAIN) {
                mUrl = "https://m.ly.com/uniontrain/webapp/train/index.html?refid=YOUR_REFID";
                tvTitle.setText("火车票");
                initWeb();
            } else if (type == TYPE_PLANE) {
                mUrl = "https://m.ly.com/flightnew?refid=YOUR_REFID";
                tvTitle.setText("飞机票");
                initWeb();
            }else if (type == TYPE_INS){
                // Cookies are synced for mUrl before initWeb loads that same URL, which needs
                // webView already found by initView.
                NetUtil.synCookies(this,webView,mUrl);
                initWeb();
            } else {
                tvTitle.setText("乐享商城");
                tv_ctrip_right.setVisibility(View.VISIBLE);
                tvExit.setVisibility(View.GONE);
                rl_top.setBackgroundColor(Color.parseColor("#FA4335"));
                initWeb();
            }

        }
    }

    public void initView() {
        webView = (WebView) findViewById(R.id.webView1);
        ivBack = (ImageView) findViewById(R.id.iv_ctrip_back);
        tv_ctrip_right = (TextView)findViewById(R.id.tv_ctrip_right);
        // The back icon is hidden but still gets a listener; the hardware back key is handled by
        // the key listener in initWeb.
        ivBack.setVisibility(View.GONE);
        tvExit = (TextView) findViewById(R.id.tv_ctrip_exit);
        tvTitle = (TextView) findViewById(R.id.tv_ctrip_title);
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();// 返回前一个页面
                } else {
                    WebViewActivity.this.finish();
                }
            }
        });
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.this.finish();
            }
        });

        // Only visible in the shop branch, where it closes the screen just as the hidden exit text
        // would.
        tv_ctrip_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.this.finish();
            }
        });
    }

    public void initWeb() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        // LOAD_NO_CACHE fetches each page from the network. DOM storage and geolocation are
        // enabled for the hosted pages, while file-scheme access stays off.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // A new PayTask checks each navigation. When payInterceptorWithUrl returns true,
                // it has taken the URL as an Alipay payment and reports back through the callback.
                // The return URL is loaded on the UI thread because WebView calls belong there,
                // and an empty return URL loads nothing.
                PayTask task = new PayTask(WebViewActivity.this);
                if (!task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel model) {
                        // 支付结果返回

                        LogUtil.i("PayResult" , "result+++"+ model.getResultCode()+"++url:"+model.getReturnUrl());
                        final String resultUrl = model.getReturnUrl() ;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(!TextUtils.isEmpty(resultUrl)){
                                    view.loadUrl(resultUrl);
                                }
                            }
                        });
                    }
                })) {

                    // URLs with this WeChat pay prefix go to an external app through ACTION_VIEW.
                    // Unlike tel: below, this start is not wrapped in a try block.
                    if (url.startsWith("weixin://wap/pay?")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);

                        return true;
                    }
                    // ACTION_DIAL opens the dialer with the number filled in. A missing dialer or
                    // a security exception is caught and ignored, and the link is consumed either
                    // way.
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        try {
                            startActivity(intent);
                        }catch (ActivityNotFoundException e){

                        }catch (SecurityException e){

                        }
                        return true;
                    }

                    view.loadUrl(url);
                }
                // Returning true for every URL means the WebView never navigates by itself. Pages
                // load only through the explicit loadUrl above or the payment callback.
                return true;
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On the key-down of back, the WebView goes back a page if it has history and
                // consumes the key. Otherwise it returns false, so the activity's own back
                // handling runs and closes the screen.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (webView.canGoBack()) {
                        webView.goBack(); // goBack()表示返回WebView的上一页面
                        return true;
                    }
                }
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // Asks the user for each origin without remembering the answer, so each new prompt
                // asks again.
                new AlertDialog.Builder(WebViewActivity.this)
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setCancelable(false)
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The third argument, false, tells WebView not to retain the
                                // answer for this origin.
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and reappears for any lower progress, so a new page load
                // shows it again.
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        webView.loadUrl(mUrl);
    }


    /**
     * Sets only the type. The insurance and shop types also need a "mUrl" extra added by the
     * caller.
     */
    public static Intent buildIntent(Context context, int type) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("type", type);
        return intent;
    }


}

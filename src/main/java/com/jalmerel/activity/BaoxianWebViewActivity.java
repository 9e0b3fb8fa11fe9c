/*
 * Shows a web page in a WebView whose URL and title come from the launching intent's integer
 * "type" extra. The URL is either taken from a "url" extra or built from fixed addresses. Before
 * the first load, and on many later navigations, it syncs cookies into the WebView with
 * NetUtil.synCookies, but only for URLs that isAppUrl accepts. Each navigation first goes to the
 * payment SDK's PayTask interceptor. URLs the interceptor does not claim are sorted by scheme or
 * host into dialing, a projectId rewrite, external weixin pay intents or normal in-WebView
 * loading. Page progress drives both a thin progress bar and the progress dialog inherited from
 * BaseActivity.
 */
package com.jalmerel.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.jalmerel.R;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.utils.NetUtil;

public class BaoxianWebViewActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvTitle, tvExit, tv_duihuan_exit;
    private WebView webView;
    private String mUrl;
    /**
     * Set only for type 103, from the long "id" extra (0 when absent). It is appended as projectId
     * both to the first URL and to the bare insurance page whenever the page navigates there.
     */
    private long projectId;
    private ProgressBar bar;//progressBar
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ctrip);
        initView();
        initWeb();//初始化Web
    }

    public void initView() {
        webView = (WebView) findViewById(R.id.webView1);
        ivBack = (ImageView) findViewById(R.id.iv_ctrip_back);
        tvExit = (TextView) findViewById(R.id.tv_ctrip_exit);
        tvTitle = (TextView) findViewById(R.id.tv_ctrip_title);
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        tv_duihuan_exit = (TextView) findViewById(R.id.tv_duihuan_exit);

        Intent intent = getIntent();
        // Type defaults to 0, which reads the url extra. Types 0, 3, 4, 100, 101 and 102 all read
        // that extra and differ only in title. Types 1, 2, 103 and 104 use built-in addresses. Any
        // other type leaves mUrl null and the title as laid out.
        int type = intent.getIntExtra("type", 0);
         if(type == 0){
            tvTitle.setText("医疗保障");
            mUrl = intent.getStringExtra("url");
        }else if (type == 1){
             tvTitle.setText("个人意外险");
             mUrl = "https://p.zhongan.com/market/m/product?productCode=PRD180862281013&token=&bizType=1&bizNo=YOUR_BIZ_NO";
         }else if (type == 2){
             tvTitle.setText("团体意外险");
             mUrl = "https://api2.workhours.example/ginsurance";
         }else if (type == 3){
             mUrl = intent.getStringExtra("url");
             Log.i("Yang","mUrl:"+mUrl);
             tvTitle.setText("推广");
         }else if (type == 4){
             mUrl = intent.getStringExtra("url");
             tvTitle.setText("小说");
         }else if (type == 100){
             mUrl = intent.getStringExtra("url");
             tvTitle.setText("在线客服");
         } else if (type == 101){
             mUrl = intent.getStringExtra("url");
             tvTitle.setText("易工家");
         } else if (type == 102){
             mUrl = intent.getStringExtra("url");
             tvTitle.setText("社保");
         }else if (type == 103){
             projectId = getIntent().getLongExtra("id",0);
             // For example, an id extra of 42 yields a URL ending in ?projectId=42; this type
             // keeps the layout's title.
             mUrl = "https://h5.workhours.example/ins.html?projectId="+projectId;
             // Type 103 swaps the exit label for a "my policies" label, which opens this same
             // activity with type 104.
             tvExit.setVisibility(View.GONE);
             tv_duihuan_exit.setText("我的保单");
             tv_duihuan_exit.setVisibility(View.VISIBLE);
         }else if (type == 104){
             mUrl = "https://h5.workhours.example/ins/own/index.html";
             tvTitle.setText("我的保单");
         }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back walks the WebView history first and finishes only when there is none,
                // whereas tvExit always finishes at once.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //我的保单
        tv_duihuan_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new instance on top instead of navigating this WebView, so backing out
                // of the policy list returns to this page.
                Intent intent = new Intent(BaoxianWebViewActivity.this,BaoxianWebViewActivity.class);
                intent.putExtra("type",104);
                startActivity(intent);
            }
        });
    }

    /**
     * Must run after initView, because it uses webView and the mUrl chosen there; the initial load
     * is the last step, after all clients are set.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void initWeb() {
        //图片加载放在最后来加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            // Below KitKat, images stay off until onPageFinished turns them back on.
            webView.getSettings().setLoadsImagesAutomatically(false);
        }

        //设置属性
        WebSettings webSetting = webView.getSettings();
        //设置js可用
        webSetting.setJavaScriptEnabled(true);
        //设置可以访问文件
        webSetting.setAllowFileAccess(true);
        //关闭缩放控件
        webSetting.setBuiltInZoomControls(false);
        //不使用缓存
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //启用DOM存储
        webSetting.setDomStorageEnabled(true);
        //定位
        webSetting.setGeolocationEnabled(true);
        //请求焦点
        webView.requestFocus();

        // 设置webViewClient  该类主要处理各种通知&请求事件
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.i("Yang", "shouldOverrideUrlLoading地址：" + url);
                // A new PayTask is created for each navigation. payInterceptorWithUrl returns true
                // when the SDK takes over the URL, and its result is applied inside runOnUiThread
                // so the WebView is touched on the UI thread.
                PayTask task = new PayTask(BaoxianWebViewActivity.this);
                boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        LogUtil.i("Yang", "result+++" + result.getResultCode() + "++url:" + result.getReturnUrl());
                        final String resultUrl = result.getReturnUrl();
                        BaoxianWebViewActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A non-empty return URL takes priority over the result code.
                                // Without one, codes 6001 and 4000 each show a toast and step
                                // back, and any other code does nothing.
                                if (!TextUtils.isEmpty(resultUrl)) {
                                    view.loadUrl(resultUrl);
                                } else if ("6001".equals(result.getResultCode())) {
                                    Toast.makeText(BaoxianWebViewActivity.this, "用户取消", Toast.LENGTH_SHORT).show();
                                    view.goBack();
                                } else if ("4000".equals(result.getResultCode())) {
                                    Toast.makeText(BaoxianWebViewActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                                    view.goBack();
                                }
                            }
                        });
                    }
                });
                //支付宝支付，打电话也有该方法，因此添加其他处理逻辑
                if (!isIntercepted) {
                    // 处理其他scheme
                    if (url.startsWith("tel:")) {
                        //如果是打电话的操作,进行处理操作
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Hands tel: links to the dialer through ACTION_VIEW and returns true so
                        // the WebView never tries to load them.
                        startActivity(intent);
                        return true;
                    }else if (url.equals("https://h5.workhours.example/ins.html")){
                        // Matches only the exact page with no query. It syncs cookies, reloads the
                        // page with projectId appended, then falls through to return true so the
                        // original load is dropped. The reloaded URL has a query, so it fails this
                        // equality on the next call and goes to the host branch below, which
                        // avoids a reload loop.
                        LogUtil.i("Yang","11111111111111111111122222222222222222222");
                        NetUtil.synCookies(BaoxianWebViewActivity.this, webView,url);
                        view.loadUrl(url+"?projectId="+projectId);
                    } else if (url.contains("workhours.example") || url.contains("172.18.20.39:8080")
                            || url.contains("192.168.0.232:8070")) {
                        // The substring test above is broader than isAppUrl, so cookies are synced
                        // only when the parsed host also passes. Returning false lets the WebView
                        // load the URL itself.
                        if (isAppUrl(url)) {
                            NetUtil.synCookies(BaoxianWebViewActivity.this, webView,url);
                        }
                        return false;
                    } else if (url.startsWith("weixin://wap/pay?")) {
                        // weixin pay links are sent to an external app. If no app handles
                        // ACTION_VIEW, a toast asks the user to install one, and in both cases the
                        // method returns true.
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(BaoxianWebViewActivity.this, "请安装微信最新版！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (isAppUrl(url)) {
                            NetUtil.synCookies(BaoxianWebViewActivity.this, webView,url);
                        }
                        return false;
                    }
                }
                // Reached for URLs that PayTask intercepted, for the projectId rewrite and for
                // weixin links; true tells the WebView not to load them itself.
                return true;
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                LogUtil.i("Yang", request.getUrl().toString());

                // Called for every sub-resource request on API 21+. It syncs cookies before
                // app-host requests, and returning super's result leaves the loading itself
                // unchanged.
                if (isAppUrl(request.getUrl().toString())) {
                    NetUtil.synCookies(BaoxianWebViewActivity.this, webView,request.getUrl().toString());
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Every SSL error cancels that load instead of proceeding. On API 21+ it also
                    // sets mixed content to never allowed for later loads.
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                // 判断webview是否设置了图片自动加载
                if (!(webView.getSettings().getLoadsImagesAutomatically())) {
                    // Only has an effect on pre-KitKat devices, where initWeb left image loading
                    // off until the first page finished.
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }

                super.onPageFinished(view, url);
            }


        });
        //返回上一页面
        webView.setOnKeyListener(new View.OnKeyListener() {  //webview can go back
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press steps back once. With no history,
                // false passes the key on to the activity.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
        //设置WebChromeClient类
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Below that it is shown again if hidden and set to the
                // value, so 40 shows the bar at 40.
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                // The dialog uses a lower cut-off than the bar: it is dismissed from 90 upward and
                // kept showing below 90. showProgressDialog builds a new dialog on every call, so
                // the null and isShowing checks stop a fresh one on each progress tick; for
                // example, 30 then 60 creates only one.
                if (newProgress >= 90) {
                    dismissProgressDialog();
                } else {
                    if (null == mProgressiveDialog) {
                        showProgressDialog("加载中...");
                    } else if (!mProgressiveDialog.isShowing()) {

                        showProgressDialog("加载中...");
                    }

                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // Cookies are synced before the first load so the initial request to an app host already
        // carries them.
        if (isAppUrl(mUrl)) {
            NetUtil.synCookies(this, webView, mUrl);
        }
        LogUtil.i("Yang","mUrl:"+mUrl);
        webView.loadUrl(mUrl);

    }

    /**
     * Rejects empty URLs and URLs with no parsable host. It accepts the app's domain or any
     * subdomain by exact host match, or one of two fixed host:port pairs.
     */
    private static boolean isAppUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        // The leading dot in endsWith means a host that merely ends with the same letters without
        // a dot boundary does not pass.
        if (host.equals("workhours.example") || host.endsWith(".workhours.example")) {
            return true;
        }
        // Uri.getPort returns -1 when the URL gives no port, so a URL for one of the fixed hosts
        // without a port becomes "host:-1" and does not match.
        String authority = host + ":" + uri.getPort();
        return authority.equals("172.18.20.39:8080") || authority.equals("192.168.0.232:8070");
    }

}

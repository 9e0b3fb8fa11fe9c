/*
 * Shows a project report page in a WebView and lets the user share its link. initView reads the
 * title, content and report id from the Intent, builds formsUrl and wires the back, exit and share
 * buttons; initWeb then configures the WebView and loads formsUrl, so initView must run first. The
 * share button offers WeChat and QQ targets only when those apps are installed, and shares
 * formsUrl with the title and content while umShareListener reports the result. Share SDK results
 * are forwarded in onActivityResult and the SDK is released in onDestroy.
 */
package com.jalmerel.activity.project;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.jalmerel.R;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.utils.NetConstants;

import java.util.ArrayList;
import java.util.List;

public class FormWebActivity extends BaseActivity {

    private WebView webView;
    private ImageView ivBack;
    private TextView tvExit;
    private TextView tvRight;
    private ProgressBar bar;
    private String formsUrl;
    private String title;
    private String content;
    /**
     * Share targets, rebuilt on every tap of the share button.
     */
    private List<SHARE_MEDIA> shares;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_web);
        initView();
        initWeb();

    }

    public void initView() {
        webView = (WebView) findViewById(R.id.webView1);
        ivBack = (ImageView) findViewById(R.id.iv_ctrip_back);
        tvExit = (TextView) findViewById(R.id.tv_ctrip_exit);
        tvRight = (TextView) findViewById(R.id.tv_duihuan_exit);
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        // The report id comes from the "formsId" extra. userId and memberName are appended only
        // when userId is non-zero and memberName is present. The host is the server setting's.
        formsUrl = System.getProperty(NetConstants.SERVER_URL_PROPERTY, "https://api2.worklog.example") + "/project/report?id=" + intent.getStringExtra("formsId");
        if (getIntent().getLongExtra("userId", 0) != 0
                && getIntent().getStringExtra("memberName") != null) {
            // memberName is URI-encoded so characters such as spaces or ampersands cannot break
            // the query; for example a b becomes a%20b.
            formsUrl = formsUrl + "&userId=" + getIntent().getLongExtra("userId", 0) + "&memberName=" + Uri.encode(getIntent().getStringExtra("memberName"));

        }
        // Both the back icon and the exit text close the activity directly, without stepping back
        // through web history.
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Installation is checked again on each tap, so a newly installed app appears
                // without reopening the screen. WeChat adds chat and moments, QQ adds chat and
                // Qzone, giving zero, two or four targets.
                shares = new ArrayList<SHARE_MEDIA>();

                if (UMShareAPI.get(FormWebActivity.this).isInstall(FormWebActivity.this, SHARE_MEDIA.WEIXIN)) {
                    // 微信和朋友圈优先级
                    shares.add(SHARE_MEDIA.WEIXIN);
                    shares.add(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                if (UMShareAPI.get(FormWebActivity.this).isInstall(FormWebActivity.this, SHARE_MEDIA.QQ)) {
                    shares.add(SHARE_MEDIA.QQ);
                    shares.add(SHARE_MEDIA.QZONE);

                }

                // With no targets the user is told to install a sharing app instead of seeing an
                // empty board.
                if (shares.size() == 0 || shares == null) {
                    showToast("您没有用于分享的软件\n如微信、QQ、微博等");
                } else {
                    // setDisplayList takes an array, so the list is copied into one of the same
                    // size.
                    SHARE_MEDIA[] share_MEDIAs = new SHARE_MEDIA[shares.size()];
                    shares.toArray(share_MEDIAs);
                    new ShareAction(FormWebActivity.this)
                            .setDisplayList(share_MEDIAs)
                            .setShareboardclickCallback(new ShareBoardlistener() {

                                @Override
                                public void onclick(SnsPlatform platform,
                                                    SHARE_MEDIA media) {
                                    // The web card is built when a platform is picked, from
                                    // formsUrl, title and content as read in initView, with a
                                    // bundled drawable as thumbnail; a missing title or content
                                    // extra leaves that field null.
                                    UMWeb web = new UMWeb(formsUrl);
                                    web.setTitle(title);//标题
                                    web.setThumb(new UMImage(FormWebActivity.this, R.drawable.bbtb));  //缩略图
                                    web.setDescription(content);//描述
                                    new ShareAction(FormWebActivity.this).setPlatform(media)
                                            .setCallback(umShareListener)
                                            .withMedia(web)
                                            .share();
                                }
                            }).open();
                }
            }
        });
    }

    public void initWeb() {
        LogUtil.e("Oren", "mUrl:" + formsUrl);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        /* 设置不用系统浏览器打开,直接显示在当前Webview ， 第二：设置WebChromeClient类　 */
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        // Back key presses go to web history first: when the page can go back the key is consumed,
        // otherwise the listener returns false and the activity handles back as usual.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK: // 表示按返回键 时的操作
                            if (webView.canGoBack()) {
                                webView.goBack(); // 后退
                                return true; // 已处理
                            }
                            break;
                        default:
                            return false;
                    }

                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and reappears for any lower value, so a later navigation
                // shows progress again.
                if (newProgress == 100) {
                    // 网页加载完毕，隐藏进度条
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
        // Loaded last, after both clients are set, so the first page already uses them.
        webView.loadUrl(formsUrl);

    }

    /**
     * Shows a toast for success, failure and cancel; failures also log the error message when one
     * is given.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.i("Oren", "platform" + platform);
            Toast.makeText(FormWebActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(FormWebActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.i("Oren", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(FormWebActivity.this, " 分享已取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
    };

    /**
     * 使用SSO授权必须添加如下代码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK after the base handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls release on the share SDK for this activity once it is destroyed.
        UMShareAPI.get(this).release();
    }

}

/*
 * Shows a single web page in a WebView, with the URL and the title taken from the launching
 * intent's extras. onCreate reads both extras, initView wires the back icon and the exit text, and
 * initWeb loads the page through setData, enables JavaScript and keeps link loading inside the
 * view. The back icon and the hardware back key both step back through the WebView's history
 * first; the icon finishes the activity when no history is left.
 */
package com.jalmerel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmerel.R;

public class CommonWebViewActivity extends BaseActivity {
    /**
     * Extra keys shared by buildIntent and onCreate.
     */
    public static final String LOAD_URL = "loadUrl";
    public static final String LOAD_TITLE = "title";
    private String mUrl;
    private String mTitle;
    private WebView webView;
    private ImageView ivBack;
    private TextView tvExit, tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commonwebview);

        // Either extra may be absent; setData then skips it.
        mUrl = getIntent().getStringExtra(LOAD_URL);
        mTitle = getIntent().getStringExtra(LOAD_TITLE);
        initView();
        initWeb();
    }

    public void initView() {
        webView = (WebView) findViewById(R.id.webView1);
        ivBack = (ImageView) findViewById(R.id.iv_common_back);
        tvExit = (TextView) findViewById(R.id.tv_common_exit);
        tvTitle = (TextView) findViewById(R.id.tv_common_title);

        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Walks back through the pages visited in this view before closing.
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
    }

    /**
     * Empty or null values are ignored, so a missing URL leaves the view blank instead of loading
     * anything.
     */
    public void setData(String title, String url) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public void initWeb() {
        setData(mTitle, mUrl);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {// 重定向url
                // Returning false lets this WebView load every redirect and link itself, so
                // redirects do not add history entries.
                return false;
            }

        });
        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handles only the key-down of Back, and only while history exists. Returning
                // false otherwise leaves the key to the activity's own Back handling.
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });
    }

    public static Intent buildIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(LOAD_TITLE, title);
        intent.putExtra(LOAD_URL, url);

        // FLAG_ACTIVITY_NEW_TASK lets a caller without an activity context start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}

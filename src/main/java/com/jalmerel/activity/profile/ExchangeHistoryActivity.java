/*
 * Shows one fixed exchange-history H5 page in a WebView under the shared title bar. initView must
 * run before initWeb, because initWeb uses webView and bar. NetUtil syncs cookies before the first
 * load and again on each navigation the page makes. The title-bar back arrow and the hardware back
 * key both step back through the WebView history before the screen closes. Page progress drives
 * both a thin progress bar and the loading dialog inherited from BaseActivity.
 */
package com.jalmerel.activity.profile;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalmerel.R;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.utils.NetUtil;

public class ExchangeHistoryActivity extends BaseActivity {

	private TextView tvTitle, tvDuihuan, tvExit;
	private ImageView ivBack;
	private ProgressBar bar;
	private String mUrl;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ctrip);
		initView();
		initWeb();
	}

	public void initView() {
		webView = (WebView) findViewById(R.id.webView1);
		ivBack = (ImageView) findViewById(R.id.iv_ctrip_back);
		tvExit = (TextView) findViewById(R.id.tv_ctrip_exit);
		// The exit label in the shared layout is hidden, so this screen shows no exit action.
		tvExit.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.tv_ctrip_title);
		bar = (ProgressBar) findViewById(R.id.myProgressBar);
		tvTitle.setText("兑换历史");
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no page history left, the arrow closes the activity instead of doing
				// nothing.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				} 
			}
		});
	}

	public void initWeb() {
		mUrl = "https://api2.sample-host.example/h5/imall/exchange";
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() { // 防止加载网页时调起系统浏览器
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Cookies are synced for every in-page navigation, not just the first
						// load. Returning false lets this WebView load the new URL itself, so
						// redirects add no history entries.
						NetUtil.synCookies(ExchangeHistoryActivity.this, webView, url);
						return false;
					}
		});
		webView.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Only key-down is handled, so the matching key-up cannot trigger a second
						// goBack. Returning false when there is no history passes the back key on
						// to the activity.
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
								webView.goBack();
								return true;
							}
						}
						return false;
					}
				});
		webView.setWebChromeClient(new WebChromeClient() { // 进度条
					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						if (newProgress == 100) {
							bar.setVisibility(View.GONE);
						} else {
							// View.GONE is the state set at 100%, so the bar comes back when
							// another page starts loading.
							if (View.GONE == bar.getVisibility()) {
								bar.setVisibility(View.VISIBLE);
							}
							bar.setProgress(newProgress);
						}
						// From 90% the dialog is dismissed while the bar runs on to 100%; below
						// 90% the dialog is opened only when none is showing. E.g. at 40 the bar
						// shows 40 and the dialog opens, at 95 the dialog closes with the bar at
						// 95, and at 100 the bar hides.
						if (newProgress>=90) {
							dismissProgressDialog();
						} else if (mProgressiveDialog!=null) {
							if (!mProgressiveDialog.isShowing()) {
								showProgressDialog("加载中...");
							}
						} else {
							showProgressDialog("加载中...");						
						}
						super.onProgressChanged(view, newProgress);
					}
				});
		// Cookies are synced before loadUrl so the first request carries them; the override above
		// only sees later navigations.
		NetUtil.synCookies(this, webView, mUrl);
		webView.loadUrl(mUrl);
	}
}

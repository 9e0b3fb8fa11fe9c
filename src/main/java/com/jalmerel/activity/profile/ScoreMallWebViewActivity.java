/*
 * Shows the points mall page in a WebView, under a title bar with back, exit and exchange-history
 * buttons. Cookies are synced through NetUtil before the first load and before each navigation.
 * Loading progress drives both a thin progress bar and the base class's progress dialog. The
 * on-screen back button and the hardware back key both step back through the web history before
 * leaving the page.
 */
package com.jalmerel.activity.profile;

import android.content.Intent;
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

public class ScoreMallWebViewActivity extends BaseActivity {
	
	private ImageView ivBack;
	private TextView tvExit;
	private TextView tvDuihuan;
	private TextView tvTitle;
	private ProgressBar bar;
	private WebView webView;
	private String mUrl;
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
		tvDuihuan = (TextView) findViewById(R.id.tv_duihuan_exit);
		// The exchange-history button is made visible here and opens ExchangeHistoryActivity.
		tvDuihuan.setVisibility(View.VISIBLE);
		tvTitle = (TextView) findViewById(R.id.tv_ctrip_title);
		bar=(ProgressBar) findViewById(R.id.myProgressBar);
		tvTitle.setText("积分商城");
		// 返回按钮
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Goes back one page while web history exists, and only closes the activity when
				// there is none.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});

		// 退出按钮
		tvExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvDuihuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ScoreMallWebViewActivity.this,
	                    ExchangeHistoryActivity.class));
			}
		});
	}

	// 初始化webview
	public void initWeb() {
		 mUrl = "https://api.mall.example/h5/imall/index";
		// 启用JavaScript
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 加载前调用
				// 设置cookie
				NetUtil.synCookies(ScoreMallWebViewActivity.this, webView, url);
				// Every navigation gets its cookies synced first. Returning false lets WebView
				// load the URL itself, so redirects add no history entries.
				return false;
			}

		});
		webView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN is handled, so one key press steps back once. Returning false
				// when there is no history lets the activity handle back and finish.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (webView.canGoBack()) {
							webView.goBack();
							return true;
						}
					}
				}
				return false;
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {				
				// At 100 the bar is hidden; any lower value shows it again if needed and sets its
				// progress.
				if(newProgress == 100){
					bar.setVisibility(View.GONE);//加载完网页进度条消失
				}		
				else{
					if(View.GONE == bar.getVisibility()){
						bar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
					}
					bar.setProgress(newProgress);//设置进度值
				}

				// The dialog closes from 90 onward; below that it is opened only if not already
				// showing. For example, at 40 both the dialog and the bar show, while at 95 only
				// the bar shows.
				if (newProgress >= 90) {
					dismissProgressDialog();
				} else {
					if (mProgressiveDialog != null) {
						if (!mProgressiveDialog.isShowing()) {
							showProgressDialog("加载中...");
						}
					} else {
						showProgressDialog("加载中...");
					}
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		// Cookies are synced here as well because shouldOverrideUrlLoading is not called for a
		// direct loadUrl.
		NetUtil.synCookies(this, webView, mUrl);
		webView.loadUrl(mUrl);
	}

}

/*
 * Shows the help page in a WebView. The page address is first fetched by the key "H5_YGJ_HELP"
 * while a progress dialog is shown. Only a successful callback stores that address, then
 * configures the WebView and loads the page; a failure just closes the progress dialog and shows
 * the message. The title bar's back arrow closes the screen, while the device Back key steps back
 * through web history first.
 */
package com.jalmerel.activity.profile;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmerel.R;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.utils.GetHtmlUrlUtil;

public class MyHelpWebActivity extends BaseActivity {
	
	protected TextView mTitleView;
	protected ImageView mLeftView;
	private WebView webView;

	/**
	 * Empty until the success callback; initWeb loads whatever this holds, so it must be set
	 * first.
	 */
	private String mUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		initView();

		showProgressDialog("加载中···");
		// 先获取帮助页地址，成功后再加载网页
		GetHtmlUrlUtil getHtmlUrlUtil = new GetHtmlUrlUtil("H5_YGJ_HELP", this);
		getHtmlUrlUtil.getUrlHtml();
		getHtmlUrlUtil.setIsGetUrlLister(new GetHtmlUrlUtil.UrlCallBack() {
			@Override
			public void success(String url) {
				// The address is stored before initWeb runs, because initWeb ends by loading mUrl.
				mUrl = url;
				initWeb();
				dismissProgressDialog();
			}

			@Override
			public void fail(String msg) {
				dismissProgressDialog();
				showToast(msg);
			}
		});

	}

	/**
	 * Looks up the title bar and WebView from this layout and makes the left icon a back arrow
	 * that finishes the activity.
	 */
	public void initView(){
		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		mLeftView = (ImageView) findViewById(R.id.title_bar_left_iv);
		webView=(WebView)findViewById(R.id.web_help);

		mLeftView.setImageResource(R.drawable.icon_title_back);
		mLeftView.setVisibility(View.VISIBLE);
		mLeftView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mTitleView.setText("帮助");
		
	}

	/**
	 * Called only from the success callback, once mUrl holds the fetched address.
	 */
	public void initWeb() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 设置可以访问文件
		webSettings.setAllowFileAccess(true);
		//设置支持缩放
		webSettings.setBuiltInZoomControls(true);
		//不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		// File URLs may not read other files or other origins, even though general file access is
		// enabled above.
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);

		// 链接在当前 WebView 中打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link opens in this WebView. Returning false lets it load redirects and links
				// itself, so redirects add no history entries.
				return false;
			}
		});

		// 返回键优先在网页中后退
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back is consumed only on key-down and only while the page has history. Otherwise
				// false is returned, so the activity handles Back and closes.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
						&& webView.canGoBack()) {
					webView.goBack();
					return true;
				}
				return false;
			}
		});
		// 加载需要显示的网页
		webView.loadUrl(mUrl);
	}
}

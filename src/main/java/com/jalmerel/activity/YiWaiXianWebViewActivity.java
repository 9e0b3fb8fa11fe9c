/*
 * Activity marked by annotation for Android M (API 23) and later, whose onCreate only sets the
 * activity_yiwaixian layout after BaseActivity's own setup.
 */
package com.jalmerel.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmerel.R;

@RequiresApi(api = Build.VERSION_CODES.M)
public class YiWaiXianWebViewActivity extends BaseActivity {

    /**
     * Public constant that other classes can read; this file's own code does not refer to it.
     */
    public static final String YWX_MAIN_URL = "https://h5.insurance.example/ins.html";

    private ImageView ivBack;
    private TextView tvTitle , tv_duihuan_exit ;
    private TextView tvExit;
    private RelativeLayout rl_top ;
    private static WebView webView  ;
    private ProgressBar bar;
    private String mUrl;
    private long projectId;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yiwaixian);

    }

}

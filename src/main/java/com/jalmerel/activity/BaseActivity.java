/*
 * Common base for the app's activities. onCreate registers with the event bus, prepares an
 * empty-state view, caches the network state and screen size; onDestroy unregisters. Subclasses
 * call initTitleView after setting their layout to wire the shared title bar, and each
 * setContentView by resource id also tints the status bar. onEvent sends the user to login or
 * shows the empty-state image, depending on the bus code. getResources resets any non-default font
 * scale, so the system font size does not change the layout.
 */
package com.jalmerel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.utils.ToastAlone;
import com.solrinex.widget.dialog.ProgressiveDialog;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.profile.LoginVerificationCodeActivity;
import com.jalmerel.model.UserModel;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.utils.NetUtil;

/**
 * Activity基本类
 */
@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {

    protected static final int Mode_Left = 1;
    protected static final int Mode_Right = 2;
    /**
     * Static, so the most recent initTab call in any activity sets the mode for all of them.
     */
    protected static int Select_Mode = 0;

    protected LinearLayout mTabTop;
    protected Button tabLeft;
    protected Button tabRight;

    protected ImageView mLeftView;
    protected TextView mLeftTvView;
    protected TextView mTitleView;
    protected RelativeLayout mTitleBarLayout;
    protected TextView mRightView;
    protected ImageView mRightImg;

    protected ImageView mEmptyImageView;
    protected TextView mEmptyTextView;
    protected View mEmptyView;
    protected ProgressiveDialog mProgressiveDialog;

    public UserModel mUserModel = null;
    //0是移动,1是wifi,-1是断网
    protected int netState;
    /**
     * Image modes for showEmptyView; -4 and -5 are also the codes NetBroadcastReceiver posts on
     * network changes.
     */
    protected static final int EMPTY_DATA = -4;
    protected static final int EMPTY_DATA2 = -5;
    protected static final int NO_NET = -6;
    protected int mScreenW;
    protected int mScreenH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Paired with the unregister call in onDestroy. Subclasses that override either method
        // must call super, or bus events keep arriving after the activity is gone.
        EventBus.getDefault().register(this);
        // Inflated with no parent, so the empty view belongs to no layout unless a subclass adds
        // it.
        onCreateEmptyView(LayoutInflater.from(this), null);
        // Only a snapshot at creation; netState changes only when inspectNet is called again.
        inspectNet();
        getScreen();

    }

    protected void onLeftViewClick() {
    }

    /**
     * 初始化标题
     */
    protected void initTitleView() {
        mTitleBarLayout = (RelativeLayout) this.findViewById(R.id.title_bar_layout);
        mLeftTvView = (TextView) findViewById(R.id.title_bar_left_tv);
        mLeftView = (ImageView) this.findViewById(R.id.title_bar_left_iv);
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        mRightView = (TextView) findViewById(R.id.title_bar_right_tv);
        tabLeft = (Button) findViewById(R.id.btn_tab_left);
        tabRight = (Button) findViewById(R.id.btn_tab_right);
        mTabTop = (LinearLayout) findViewById(R.id.titlebar_tab);
        mRightImg = (ImageView) findViewById(R.id.title_bar_right_img);

        // Assumes every looked-up view exists in the subclass layout; a layout without the title,
        // left or right view fails with a NullPointerException here.
        mTitleView.setTextColor(getResources().getColor(R.color.color1));
        mLeftView.setImageResource(R.drawable.icon_title_back);
        mLeftView.setVisibility(View.VISIBLE);
        mRightView.setVisibility(View.VISIBLE);

        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftViewClick();
                // onLeftViewClick runs before finish as a subclass hook; the activity always
                // closes afterwards.
                finish();
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after each layout is set, so subclasses change the tint by overriding setStatusBar.
        setStatusBar();
    }

    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.titlebar_bg), 0);
    }


    protected void initTab() {
        mTitleView.setVisibility(View.GONE);
        mTabTop.setVisibility(View.VISIBLE);

        Select_Mode = Mode_Left;
    }

    public boolean inspectNet() {
        this.netState = NetUtil.getNetWorkState(this);
        return isNetConnect();
    }

    /**
     * 1 (Wi-Fi) and 0 (mobile) count as connected; -1 and any other value do not.
     */
    public boolean isNetConnect() {
        if (netState == 1) {
            return true;
        } else if (netState == 0) {
            return true;
        } else if (netState == -1) {
            return false;
        }
        return false;
    }

    public void showToast(String msg) {
        ToastAlone.showToast(this, msg, 3000);
    }

    public void showToast(int msg) {
        ToastAlone.showToast(this, msg, 3000);
    }

    /**
     * 关闭加载提示框
     */
    public void dismissProgressDialog() {
        if (mProgressiveDialog != null && mProgressiveDialog.isShowing()) {
            mProgressiveDialog.dismiss();
        }
    }

    /**
     * 显示加载提示框
     */
    @SuppressLint("NewApi")
    public void showProgressDialog() {
        // The old dialog is dismissed and replaced, so at most one stays showing. Dim is set to 0
        // after show, so the screen behind is not darkened.
        dismissProgressDialog();
        mProgressiveDialog = null;
        mProgressiveDialog = new ProgressiveDialog(BaseActivity.this);
        mProgressiveDialog.show();
        mProgressiveDialog.getWindow().setDimAmount(0);
    }

    /**
     * 显示加载提示框
     */
    @SuppressLint("NewApi")
    public void showProgressDialog(String msg) {
        dismissProgressDialog();
        mProgressiveDialog = null;
        mProgressiveDialog = new ProgressiveDialog(BaseActivity.this);
        mProgressiveDialog.setTitleText(msg);
        mProgressiveDialog.show();
        mProgressiveDialog.getWindow().setDimAmount(0);
    }

    public void onEvent(RemoteEvent event) {
        LogUtil.i("Yang", "activity--code:" + event.getCode());

        // -1 and 100001 both clear the shared user, add this activity to CacheActivity and open
        // the login screen; they differ only in the toast. -3 and -10 show the no-network image,
        // and other codes are ignored.
        if (event.getCode() == -1) {
            showToast("没有登录");
            WorkingHoursApp.getInst().mUserModel.setUser(null);
            CacheActivity.addActivity(this);
            startActivity(LoginVerificationCodeActivity.buildIntent(this));
        } else if (event.getCode() == 100001) {
            WorkingHoursApp.getInst().mUserModel.setUser(null);

            showToast(R.string.toast_other_phone);
            //未登录
            CacheActivity.addActivity(this);
            Intent intent = LoginVerificationCodeActivity.buildIntent(this);
            startActivity(intent);
        } else if (event.getCode() == -3 || event.getCode() == -10) {
            showEmptyView(event.getCode());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void showEmptyView(int mMode) {
        mEmptyImageView.setVisibility(View.VISIBLE);
        // -3, -10 and NO_NET show the no-network image, and EMPTY_DATA and EMPTY_DATA2 show the
        // no-record image. Any other mode only makes the image visible with whatever it showed
        // before.
        if (mMode == -3 || mMode == -10) {
            mEmptyImageView.setImageResource(R.drawable.wuwangluo);
        } else if (mMode == NO_NET) {
            mEmptyImageView.setImageResource(R.drawable.wuwangluo);
        } else if (mMode == EMPTY_DATA) {
            mEmptyImageView.setImageResource(R.drawable.wujilu);
        } else if (mMode == EMPTY_DATA2) {
            mEmptyImageView.setImageResource(R.drawable.wujilu);
        }
    }

    public void hideEmptyView() {
        // Hides the whole container, whereas showEmptyView only changes the image inside it.
        mEmptyView.setVisibility(View.GONE);
    }

    protected void onCreateEmptyView(LayoutInflater layoutInflater, View view) {


        mEmptyView = layoutInflater.inflate(R.layout.common_empty_layout, null);
        mEmptyImageView = (ImageView) mEmptyView.findViewById(R.id.iv_error_icon);
    }

    protected int getEmptyDataText() {
        return R.string.empty_data;
    }

    private void getScreen() {
        Display display = null;

        WindowManager manager = getWindowManager();
        display = manager.getDefaultDisplay();
        // Pixel size read once per onCreate; it is not refreshed if the display size changes later
        // in the same instance.
        mScreenW = display.getWidth();
        mScreenH = display.getHeight();

    }

    /**
     * 设置字体不受手机系统内字体大小的影响
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling the getResources override below resets the font scale before super handles the
        // change.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 设置字体不受手机系统内字体大小的影响
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any scale other than 1, such as 1.3, leads to a fresh default Configuration being
        // applied, not only a new fontScale, so text is measured at scale 1.0.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }
}

/*
 * Base for the app's fragments. It registers each fragment with the EventBus from onCreate until
 * onDestroy and handles shared RemoteEvent codes: -1 and 100001 send the user back to login and
 * clear the stored user, while -3 and -10 show the no-network icon. It also records the screen
 * size and network state at creation. It supplies title-bar lookup, progress dialogs, toasts and
 * an empty view whose icon depends on an error code. Subclasses call initTitleView and the View
 * form of onCreateEmptyView from their own view setup.
 */
package com.jalmerel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.utils.ToastAlone;
import com.solrinex.widget.dialog.ProgressiveDialog;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.profile.LoginVerificationCodeActivity;
import com.jalmerel.utils.ACache;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.utils.NetUtil;

public class BaseFragment extends Fragment {

    /**
     * These codes are read by showEmptyView; AllServiceFragment also uses -5 (EMPTY_DATA2) to
     * retry its banner load.
     */
    protected static final int EMPTY_DATA = -4;  //数据为空
    protected static final int EMPTY_DATA2 = -5;  //数据为空
    protected static final int NO_NET = -6;  //无网络

    /**
     * Filled by inspectNet from NetUtil. isNetConnect treats 1 and 0 as connected, and -1 or any
     * other value as not connected.
     */
    protected int netState;

    /**
     * 屏幕高度
     */
    protected int mScreenH;

    /**
     * 屏幕宽度
     */
    protected int mScreenW;

    protected RelativeLayout mTitleBarLayout;
    protected ImageView mLeftView;
    protected TextView mTitleView;
    protected TextView mRightView;
    //progressDialog
    protected ProgressiveDialog mProgressiveDialog;
    protected int titleBarColor = -1;
    protected TextView mEmptyTextView;
    protected View mEmptyView;

    protected ImageView mEmptyImageView;
    /**
     * Assigned in onCreate through ACache.get for the host activity.
     */
    public ACache mCache;

    /**
     * Sets the title colour and the back icon, then hides the back icon; subclasses must call this
     * before they use any of the title-bar fields.
     */
    protected void initTitleView(View titleView) {
        mTitleBarLayout = (RelativeLayout) titleView.findViewById(R.id.title_bar_layout);
        mLeftView = (ImageView) titleView.findViewById(R.id.title_bar_left_iv);
        mTitleView = (TextView) titleView.findViewById(R.id.title_bar_title);
        mRightView = (TextView) titleView.findViewById(R.id.title_bar_right_tv);
        mTitleView.setTextColor(getResources().getColor(R.color.color1));
        mLeftView.setImageResource(R.drawable.icon_title_back);
        mLeftView.setVisibility(View.GONE);
    }

    /**
     * Binds to an empty view that is already inside the subclass layout, replacing the detached
     * one inflated in onCreate, and also sets mEmptyTextView, which the inflater form leaves null.
     */
    protected void onCreateEmptyView(final View parent) {
        mEmptyView = parent.findViewById(R.id.ll_empty_view);
        mEmptyTextView = (TextView) parent.findViewById(R.id.tv_error_text);
        mEmptyImageView = (ImageView) parent.findViewById(R.id.iv_error_icon);
    }

    public void dismissProgressDialog() {
        // The dialog exists only after a show call, so both the null check and the isShowing check
        // are needed before dismissing.
        if (null != mProgressiveDialog) {
            if (mProgressiveDialog.isShowing())
                mProgressiveDialog.dismiss();
        }
    }

    public void showProgressDialog() {
        // Each call dismisses any showing dialog, then builds a new one.
        dismissProgressDialog();
        mProgressiveDialog = new ProgressiveDialog(getActivity());
        mProgressiveDialog.show();
        mProgressiveDialog.getWindow().setDimAmount(0f);
    }

    public void showProgressDialog(String labelMsg) {
        dismissProgressDialog();
        mProgressiveDialog = new ProgressiveDialog(getActivity());
        mProgressiveDialog.setTitleText(labelMsg);
        mProgressiveDialog.show();
        // The dim amount is cleared after show, so the screen behind the dialog is not darkened.
        mProgressiveDialog.getWindow().setDimAmount(0f);
    }

    /**
     * 显示提示信息
     */
    public void showToast(String message) {
        // getActivity returns null once the fragment is detached, so the toast is skipped in that
        // state.
        if (getActivity() == null) {
            return;
        }
        // The duration passed to ToastAlone is 1000 * 3, which is 3000.
        ToastAlone.showToast(getActivity(), message,
                1000 * 3);
    }

    /**
     * 显示提示信息
     */
    public void showToast(int resID) {
        if (getActivity() == null) {
            return;
        }
        ToastAlone.showToast(getActivity(), resID, 1000 * 3);
    }

    /**
     * Codes -1 and 100001 differ only in the toast text. Both record the activity in
     * CacheActivity, open the login screen and then clear the user. Codes -3 and -10 only switch
     * the empty view's icon.
     */
    public void onEvent(RemoteEvent remoteEvent) {
        LogUtil.i("Yang","fragment--code:"+remoteEvent.getCode());
        if (remoteEvent.getCode() == -1) {
            CacheActivity.addActivity(getActivity());
            showToast(R.string.toast_login_other);
            startActivity(LoginVerificationCodeActivity.buildIntent(getActivity()));
            WorkingHoursApp.getInst().mUserModel.setUser(null);
        }else if(remoteEvent.getCode()==100001){
            CacheActivity.addActivity(getActivity());
            showToast(R.string.toast_other_phone);
            startActivity(LoginVerificationCodeActivity.buildIntent(getActivity()));
            WorkingHoursApp.getInst().mUserModel.setUser(null);
        }else if (remoteEvent.getCode()==-3||remoteEvent.getCode()==-10){
            showEmptyView(remoteEvent.getCode());
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates a detached common empty layout before any fragment view exists, so
        // showEmptyView has an image view to update even if a subclass never binds its own.
        onCreateEmptyView(LayoutInflater.from(getActivity()),null);
        getScreen();
        inspectNet();
        // Registration here pairs with the unregister in onDestroy; without it, a destroyed
        // fragment would keep receiving events.
        EventBus.getDefault().register(this);
        mCache = ACache.get(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 检查网络
     * @return
     */
    public boolean inspectNet() {
        // Refreshes netState before checking it, so callers get the current state rather than the
        // value from onCreate.
        netState = NetUtil.getNetWorkState(getActivity());
        return isNetConnect();
    }

    /**
     * check network connection
     *
     * @return
     */
    public boolean isNetConnect() {
        // For example, netState 1 or 0 returns true, while -1 or 2 returns false.
        if (netState == 1) {
            return true;
        } else if (netState == 0) {
            return true;
        } else if (netState == -1) {
            return false;
        }

        return false;
    }

    /**
     * 按错误码显示空视图图标
     */
    public void showEmptyView(int remoteEvent) {
        // The icon is made visible before the code is checked, so an unmatched code leaves
        // whatever image was set before. The codes -3, -10 and NO_NET show wuwangluo, and
        // EMPTY_DATA and EMPTY_DATA2 show wujilu.
        mEmptyImageView.setVisibility(View.VISIBLE);
        if (remoteEvent==-3||remoteEvent ==-10){
            mEmptyImageView.setImageResource(R.drawable.wuwangluo);
        }else if (remoteEvent==NO_NET){
            mEmptyImageView.setImageResource(R.drawable.wuwangluo);
        }else if (remoteEvent==EMPTY_DATA){
            mEmptyImageView.setImageResource(R.drawable.wujilu);
        }else if (remoteEvent==EMPTY_DATA2){
            mEmptyImageView.setImageResource(R.drawable.wujilu);
        }
    }

    /**
     * The parent argument is ignored. The layout is inflated with no parent, and only mEmptyView
     * and mEmptyImageView are set.
     */
    protected void onCreateEmptyView(LayoutInflater inflater, View parent) {
        mEmptyView = inflater.inflate(R.layout.common_empty_layout, null);
        mEmptyImageView = (ImageView) mEmptyView.findViewById(R.id.iv_error_icon);
    }

    /**
     * getScreen
     */
    private void getScreen() {
        // Width and height are read once, during onCreate.
        Display dm = getActivity().getWindowManager()
                .getDefaultDisplay();
        mScreenW = dm.getWidth();
        mScreenH = dm.getHeight();
    }

    /**
     * Returns a string resource id; subclasses can override it to supply their own empty-data
     * text.
     */
    protected int getEmptyDataText() {
        return R.string.error_empty_data;
    }

}

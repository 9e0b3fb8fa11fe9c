package com.solrinex.widget.refreshable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 头部加载进度样式接口
 */

public abstract class BaseLoadingLayout extends LinearLayout {

    /**
     * Setters without a required override (release label, reset, sub header text) default to doing
     * nothing, so callers may invoke them on any subclass.
     */
    public BaseLoadingLayout(Context context) {
        super(context);
    }

    public BaseLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置一个进度动画图片
     *
     * @param imageDrawable
     */
    public abstract void setLoadingDrawable(Drawable imageDrawable);

    /**
     * @param releaseLabel The label to set
     */
    public void setReleaseLabel(CharSequence releaseLabel){}

    /**
     * 设置拉动高度标题
     *
     * @param pullLabel The label to set
     */
    public abstract void setPullLabel(CharSequence pullLabel);

    /**
     * 设置真实刷新标题
     *
     * @param refreshingLabel The label to set
     */
    public abstract void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * Callback when the Layout has been pulled.
     */
    public abstract void onPullY(float value);

    /**
     * Callback when the Pull has been released.
     */
    public abstract void releaseToRefresh();

    /**
     * Callback when the pull has been reset.
     */
    public abstract void pullToRefresh();

    /**
     * Callback when the Layout is currently Refreshing.
     */
    public abstract void refreshing();

    /**
     * Callback when the Layout has now been Refreshed.
     */
    public void reset(){}

    /**
     * 设置副标题Header Text
     *
     * @param subHeaderText The label to set
     */
    public void setSubHeaderText(CharSequence subHeaderText){}

    /**
     * Overridden as a no-op, so the framework offset no longer moves this layout; a subclass that
     * overrides it decides what an offset does instead.
     */
    @Override
    public void offsetTopAndBottom(int offset){}
}

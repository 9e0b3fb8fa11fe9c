package com.solrinex.widget.refreshable;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * 下拉刷新接口
 */

public interface IPullToRefresh<T extends View> {

    /**
     * Kept apart from getMode; the configured mode and the mode of the current pull may differ.
     */
    PullToRefreshBase.Mode getCurrentMode();

    /**
     * Reports the flag set by setFilterTouchEvents.
     */
    boolean getFilterTouchEvents();

    PullToRefreshBase.Mode getMode();

    T getRefreshableView();

    /**
     * Pairs with setShowViewWhileRefreshing at the end of this interface.
     */
    boolean getShowViewWhileRefreshing();

    PullToRefreshBase.State getState();

    /**
     * Pairs with setDisableScrollingWhileRefreshing.
     */
    boolean isDisableScrollingWhileRefreshing();

    boolean isPullToRefreshEnabled();

    boolean isPullToRefreshOverScrollEnabled();

    boolean isRefreshing();

    /**
     * Call once the work started by a refresh listener has finished, so the view can leave the
     * refreshing state.
     */
    void onRefreshComplete();
    /**
     * Sets whether scrolling is disabled while refreshing.
     */
    public abstract void setDisableScrollingWhileRefreshing(boolean disableScrollingWhileRefreshing);

    /**
     * Sets whether the widget should be able to filter touch events insuring
     * they form a vertical stream. This helps prevent sending multiple touches
     * to a subviews that implement left and right swiping.
     * <p/>
     * <p/>
     * However, this has a side effect of preventing quick movements.
     * </p>
     *
     * @param filterTouchEvents -
     *                          Whether to enable
     */
    void setFilterTouchEvents(boolean filterTouchEvents);

    /**
     * 标题更新设置
     *
     * @param label The new label to set
     */
    void setLastUpdatedLabel(CharSequence label);

    /**
     * 进度加载样式
     *
     * @param drawable The Drawable to set
     */
    void setLoadingDrawable(Drawable drawable);

    /**
     * 进度加载样式
     *
     * @param drawable The Drawable to set
     * @param mode     - Either {@link  PullToRefreshBase.Mode#PULL_FROM_START} or
     *                 {@link  PullToRefreshBase.Mode#PULL_FROM_END}
     */
    void setLoadingDrawable(Drawable drawable, PullToRefreshBase.Mode mode);

    /**
     * 设置刷新模式
     *
     * @param mode The new mode
     */
    void setMode(PullToRefreshBase.Mode mode);

    /**
     * Over Scroll Mode of Pull-to-Refresh.
     *
     * @param value - true if support over scroll;false not.
     */
    void setPullToRefreshOverScrollEnabled(boolean value);

    /**
     * Sets the Listener to listen for events on the Pull-to-Refresh view.
     *
     * @param listener - Listener to be used when the Pull-to-Refresh view is
     *                 refreshing.
     */
    void setOnRefreshListener(PullToRefreshBase.OnRefreshListener<T> listener);

    /**
     * A mutator to register an object that implements {@link PullToRefreshBase.OnPullEventListener
     * PullToRefreshBase.OnPullEventListener} and
     * listens in on the Pull-n-Refresh events of this view.
     *
     * @param listener - The listener object that implements {@link PullToRefreshBase.OnPullEventListener
     *                 PullToRefreshBase.OnPullEventListener} which listens for Pull-n-Refresh
     *                 events
     */
    void setOnPullEventListener(PullToRefreshBase.OnPullEventListener<T> listener);

    /**
     * 设置刷新监听
     *
     * @param refreshListener - Listener to be used when the Pull-to-Refresh view is
     *                        refreshing.
     */
    void setOnRefreshListener(PullToRefreshBase.OnRefreshListener2<T> refreshListener);

    /**
     * Changes Pull Label for this View.
     *
     * @param pullLabel The new label to use
     */
    void setPullLabel(CharSequence pullLabel);

    /**
     * Sets the Pull Label for this View for a specific mode. By default this
     * only updates the label for the specific mode, unless the Mode is
     * <code>PULL_FROM_START</code> or <code>PULL_FROM_END</code> when it will
     * be used as the default.
     *
     * @param pullLabel The new label to use
     * @param mode      The mode this label should be used for
     */
    void setPullLabel(CharSequence pullLabel, PullToRefreshBase.Mode mode);

    /**
     * 触发刷新，不需要手动拉动头部
     */
    void setRefreshing();
    /**
     * 设置实际刷新事件是否显示\有助于显示一些标志通知用户下拉行为
     *
     * @param doScroll         - 真显示，假不显示刷新位置
     */
    void setRefreshing(boolean doScroll);

    /**
     * Changes refreshing Label for this View.
     *
     * @param refreshingLabel The new label to use
     */
    void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * Mode-specific form of setRefreshingLabel, following the same per-mode rule described for
     * setPullLabel with a mode.
     */
    void setRefreshingLabel(CharSequence refreshingLabel, PullToRefreshBase.Mode mode);

    /**
     * Changes release Label for this View.
     *
     * @param releaseLabel The new label to use
     */
    void setReleaseLabel(CharSequence releaseLabel);

    /**
     * Mode-specific form of setReleaseLabel, following the same per-mode rule described for
     * setPullLabel with a mode.
     */
    void setReleaseLabel(CharSequence releaseLabel, PullToRefreshBase.Mode mode);

    /**
     * @param mInterpolator - 动画效果
     */
    void setScrollAnimationInterpolator(Interpolator mInterpolator);

    /**
     * @param showView         - 刷新的时候是否保持显示刷新View
     */
    public abstract void setShowViewWhileRefreshing(boolean showView);

}

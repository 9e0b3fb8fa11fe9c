/*
 * Turns vertical drags into scrolling of the whole layout. onInterceptTouchEvent decides when a
 * pull starts at the top or bottom edge of the refreshable view. onTouchEvent passes each move to
 * pullEvent, which scrolls with friction and switches State between PULL_TO_REFRESH and
 * RELEASE_TO_REFRESH. On release, the layout either enters REFRESHING and calls the listener, or
 * resets. setState updates the header or footer chosen by mCurrentMode and reports to the pull
 * event listener, and smoothScrollTo animates the scroll through SmoothScrollRunnable. Callers end
 * a refresh with onRefreshComplete.
 */
package com.solrinex.widget.refreshable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 下拉刷新基类: a vertical layout of header, the refreshable view (in a frame) and footer. The
 * header and footer sit outside the visible area (negative padding); a pull scrolls them in, and a
 * release past their height starts the refresh and calls the listener.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements IPullToRefresh<T> {

    public enum Mode {
        DISABLED, PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH;

        /**
         * BOTH counts for both edges, so label and drawable setters given BOTH reach the header
         * and the footer, while DISABLED reaches neither.
         */
        boolean showHeader() {
            return this == PULL_DOWN_TO_REFRESH || this == BOTH;
        }

        boolean showFooter() {
            return this == PULL_UP_TO_REFRESH || this == BOTH;
        }
    }

    /**
     * RESET is idle; PULL_TO_REFRESH holds while the pull is no more than the layout's height,
     * RELEASE_TO_REFRESH once it passes it, and REFRESHING lasts until onRefreshComplete.
     */
    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Gets a separate callback for each edge; setting either kind of refresh listener clears the
     * other.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    /**
     * The layout moves one pixel for every two the finger travels.
     */
    private static final float FRICTION = 2.0f;
    /**
     * Length in milliseconds of every smooth scroll.
     */
    private static final int SCROLL_DURATION = 250;

    /**
     * Edges the user may pull; set through setMode.
     */
    private Mode mMode = Mode.PULL_DOWN_TO_REFRESH;
    /**
     * Edge of the current or last pull, and so which of header or footer setState drives; it is
     * only ever PULL_DOWN_TO_REFRESH or PULL_UP_TO_REFRESH.
     */
    private Mode mCurrentMode = Mode.PULL_DOWN_TO_REFRESH;
    private State mState = State.RESET;
    private T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private BaseLoadingLayout mHeaderLayout;
    private BaseLoadingLayout mFooterLayout;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private OnPullEventListener<T> mOnPullEventListener;
    private Interpolator mScrollInterpolator = new DecelerateInterpolator();
    private SmoothScrollRunnable mSmoothScroll;
    /**
     * Distance in pixels the finger must move before a pull may start.
     */
    private final int mTouchSlop;
    /**
     * mInitialMotionY is where the gesture went down, and the pull distance is measured from it;
     * the last positions change on down, when a drag starts, and on each dragging move.
     */
    private float mInitialMotionY, mLastMotionX, mLastMotionY;
    private boolean mIsBeingDragged;
    /**
     * When true, a pull starts only from a move that is more vertical than horizontal.
     */
    private boolean mFilterTouchEvents = true;
    /**
     * When true, the header or footer stays scrolled into view while refreshing.
     */
    private boolean mShowViewWhileRefreshing = true;
    /**
     * When true and refreshing, this layout consumes all touches, so the refreshable view cannot
     * scroll.
     */
    private boolean mScrollingWhileRefreshingDisabled;
    private boolean mOverScrollEnabled = true;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // This runs inside the base constructor, before the subclass's own field initializers have
        // run, so createRefreshableView cannot rely on them.
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // MateriaLoadingLayout reads no attributes, so no TypedArray is handed on.
        mHeaderLayout = new MateriaLoadingLayout(context, Mode.PULL_DOWN_TO_REFRESH, null);
        mFooterLayout = new MateriaLoadingLayout(context, Mode.PULL_UP_TO_REFRESH, null);
        // The wrapper, with height 0 and weight 1, fills whatever height the header and footer
        // leave, so they sit directly above and below it.
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Creates the view that is refreshed, e.g. the ListView. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first content, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its last content, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Header and footer are hidden by a negative padding of their own height; the padding
        // can only change after this layout pass.
        post(new Runnable() {
            @Override
            public void run() {
                // Negative top padding shifts the children up by the header's height, so at
                // scrollY 0 the header sits just above the top edge and pulling down scrolls to
                // negative values.
                setPadding(0, -mHeaderLayout.getHeight(), 0, -mFooterLayout.getHeight());
            }
        });
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        // Masking drops the pointer index so that multi-touch actions compare as their plain
        // action.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        // After interception returns true, later events go to onTouchEvent instead, so this branch
        // only sees the end of gestures that never became a pull.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            mLastMotionY = mInitialMotionY = event.getY();
            mLastMotionX = event.getX();
            mIsBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // While refreshing with scrolling disabled, every move is taken from the child.
            if (mScrollingWhileRefreshingDisabled && isRefreshing()) {
                return true;
            }
            // mLastMotionY only changes when a drag starts, so dy here is the distance from the
            // down point.
            final float dy = event.getY() - mLastMotionY;
            final float dx = event.getX() - mLastMotionX;
            // A pull needs more than the slop vertically and, with filtering on, more vertical
            // than horizontal travel, e.g. with a slop of 16, dy 20 and dx 25 is left to the
            // child.
            if (!isRefreshing() && Math.abs(dy) > mTouchSlop
                    && (!mFilterTouchEvents || Math.abs(dy) > Math.abs(dx))) {
                // A downward move needs the header edge enabled and the content at its start, and
                // an upward move needs the footer edge enabled and the content at its end;
                // otherwise the child keeps the gesture.
                if (mMode.showHeader() && dy >= 1f && isReadyForPullStart()) {
                    mCurrentMode = Mode.PULL_DOWN_TO_REFRESH;
                } else if (mMode.showFooter() && dy <= -1f && isReadyForPullEnd()) {
                    mCurrentMode = Mode.PULL_UP_TO_REFRESH;
                } else {
                    return false;
                }
                mLastMotionY = event.getY();
                mLastMotionX = event.getX();
                mIsBeingDragged = true;
            }
        }
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        if (mScrollingWhileRefreshingDisabled && isRefreshing()) {
            return true;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = mInitialMotionY = event.getY();
                // A down arriving here was consumed by no child; accepting it only when an edge is
                // reachable keeps the gesture here.
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                // mIsBeingDragged is set only by onInterceptTouchEvent, so moves scroll only after
                // it has started the pull.
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // A release past the layout's height refreshes only if a refresh listener is
                    // set; without one, it falls through to the reset branch and springs back.
                    if (mState == State.RELEASE_TO_REFRESH
                            && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
                        setState(State.REFRESHING, true, true);
                    } else if (isRefreshing()) {
                        // Scrolls back to 0 but leaves the state REFRESHING.
                        smoothScrollTo(0);
                    } else {
                        setState(State.RESET, false, false);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /** Moves the layout with the finger and switches between pull and release states. */
    private void pullEvent() {
        // Pulling down gives scrollY ≤ 0 and pulling up gives ≥ 0. The distance from the down
        // point is halved by FRICTION, and a move back past the start clamps to 0, e.g. a finger
        // going from y=100 to 161 gives min(−61, 0)/2 = −30.5, rounded to −30.
        final boolean down = mCurrentMode == Mode.PULL_DOWN_TO_REFRESH;
        final int value = down ? Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION)
                : Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
        scrollTo(0, value);
        final BaseLoadingLayout layout = down ? mHeaderLayout : mFooterLayout;
        final int size = layout.getHeight();
        final int pulled = Math.abs(value);
        // Skips the ratio while the layout height is still 0, before the first layout.
        if (pulled != 0 && size > 0) {
            // The fraction pulled, e.g. 30 px of a 120 px header gives 0.25.
            layout.onPullY(pulled / (float) size);
            // Keeps the indicator in the middle of the part of the layout already shown.
            int hidden = Math.max(size - pulled, 0) / 2;
            layout.offsetTopAndBottom(down ? -hidden : hidden);
            // A pull up to exactly the layout height counts as pulling and anything beyond as
            // release; setState is called only when the state changes between the two.
            if (mState != State.PULL_TO_REFRESH && size >= pulled) {
                setState(State.PULL_TO_REFRESH, false, false);
            } else if (mState == State.PULL_TO_REFRESH && size < pulled) {
                setState(State.RELEASE_TO_REFRESH, false, false);
            }
        }
    }

    /**
     * Stores the state, updates the layout of mCurrentMode, and then always reports to the pull
     * event listener, even when the state is unchanged.
     */
    private void setState(State state, boolean doScroll, boolean callListener) {
        mState = state;
        final BaseLoadingLayout layout = mCurrentMode == Mode.PULL_UP_TO_REFRESH ? mFooterLayout : mHeaderLayout;
        switch (state) {
            case RESET:
                mIsBeingDragged = false;
                // RESET is the only state that touches both layouts, and it always scrolls back to
                // 0.
                mHeaderLayout.reset();
                mFooterLayout.reset();
                smoothScrollTo(0);
                break;
            case PULL_TO_REFRESH:
                layout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                layout.releaseToRefresh();
                break;
            case REFRESHING:
                layout.refreshing();
                if (doScroll && mShowViewWhileRefreshing) {
                    // Clears the offset set during the pull, then scrolls until the whole layout
                    // shows: −height for the header, +height for the footer.
                    layout.offsetTopAndBottom(0);
                    smoothScrollTo(mCurrentMode == Mode.PULL_UP_TO_REFRESH ? layout.getHeight() : -layout.getHeight());
                } else if (!mShowViewWhileRefreshing) {
                    smoothScrollTo(0);
                }
                if (callListener) {
                    // Only a release in onTouchEvent passes callListener as true; setRefreshing
                    // never does.
                    callRefreshListener();
                }
                break;
        }
        if (mOnPullEventListener != null) {
            mOnPullEventListener.onPullEvent(this, mState, mCurrentMode);
        }
    }

    private void callRefreshListener() {
        // OnRefreshListener is asked first, and the setters keep at most one of the two listeners
        // set.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_UP_TO_REFRESH) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    private void smoothScrollTo(int y) {
        // A running scroll is stopped first so that two runnables never drive scrollY at once; a
        // target equal to the current scroll posts nothing.
        if (mSmoothScroll != null) {
            mSmoothScroll.stop();
        }
        if (getScrollY() != y) {
            mSmoothScroll = new SmoothScrollRunnable(getScrollY(), y);
            post(mSmoothScroll);
        }
    }

    /**
     * Animates scrollY from mFrom to mTo over SCROLL_DURATION through mScrollInterpolator, posting
     * itself again each frame until t reaches 1.
     */
    private final class SmoothScrollRunnable implements Runnable {
        private final int mFrom, mTo;
        /**
         * The clock starts when smoothScrollTo creates the runnable, not on its first run.
         */
        private final long mStart = AnimationUtils.currentAnimationTimeMillis();
        private boolean mRunning = true;

        SmoothScrollRunnable(int from, int to) {
            mFrom = from;
            mTo = to;
        }

        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            // e.g. 125 ms in, t is 0.5; the decelerate curve gives 1 − (1 − 0.5)² = 0.75, so a
            // scroll from −120 to 0 lands at −120 + round(120 × 0.75) = −30.
            float t = Math.min((AnimationUtils.currentAnimationTimeMillis() - mStart) / (float) SCROLL_DURATION, 1f);
            scrollTo(0, mFrom + Math.round((mTo - mFrom) * mScrollInterpolator.getInterpolation(t)));
            if (t < 1f) {
                postOnAnimation(this);
            }
        }

        void stop() {
            // The flag makes a run that still fires return at once, and removeCallbacks drops
            // queued ones.
            mRunning = false;
            removeCallbacks(this);
        }
    }

    @Override
    public Mode getCurrentMode() {
        return mCurrentMode;
    }

    @Override
    public boolean getFilterTouchEvents() {
        return mFilterTouchEvents;
    }

    @Override
    public Mode getMode() {
        return mMode;
    }

    @Override
    public T getRefreshableView() {
        return mRefreshableView;
    }

    @Override
    public boolean getShowViewWhileRefreshing() {
        return mShowViewWhileRefreshing;
    }

    @Override
    public State getState() {
        return mState;
    }

    @Override
    public boolean isDisableScrollingWhileRefreshing() {
        return mScrollingWhileRefreshingDisabled;
    }

    @Override
    public boolean isPullToRefreshEnabled() {
        // Only DISABLED turns pulling off; both touch handlers then return false at once.
        return mMode != Mode.DISABLED;
    }

    @Override
    public boolean isPullToRefreshOverScrollEnabled() {
        return mOverScrollEnabled;
    }

    @Override
    public boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    @Override
    public void onRefreshComplete() {
        // Ignored unless refreshing; the reset scrolls back to 0 and resets both layouts.
        if (isRefreshing()) {
            setState(State.RESET, false, false);
        }
    }

    @Override
    public void setDisableScrollingWhileRefreshing(boolean disableScrollingWhileRefreshing) {
        mScrollingWhileRefreshingDisabled = disableScrollingWhileRefreshing;
    }

    @Override
    public void setFilterTouchEvents(boolean filterTouchEvents) {
        mFilterTouchEvents = filterTouchEvents;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mHeaderLayout.setSubHeaderText(label);
        mFooterLayout.setSubHeaderText(label);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        setLoadingDrawable(drawable, Mode.BOTH);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable, Mode mode) {
        if (mode.showHeader()) {
            mHeaderLayout.setLoadingDrawable(drawable);
        }
        if (mode.showFooter()) {
            mFooterLayout.setLoadingDrawable(drawable);
        }
    }

    @Override
    public void setMode(Mode mode) {
        mMode = mode;
        // While refreshing, mCurrentMode is kept so the running refresh stays on its own layout;
        // BOTH and DISABLED map to PULL_DOWN_TO_REFRESH.
        if (!isRefreshing()) {
            mCurrentMode = mode == Mode.PULL_UP_TO_REFRESH ? mode : Mode.PULL_DOWN_TO_REFRESH;
        }
    }

    @Override
    public void setPullToRefreshOverScrollEnabled(boolean value) {
        mOverScrollEnabled = value;
        // Applies only to the refreshable view; this layout's own over-scroll mode is not changed.
        mRefreshableView.setOverScrollMode(value ? OVER_SCROLL_IF_CONTENT_SCROLLS : OVER_SCROLL_NEVER);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    @Override
    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        mOnPullEventListener = listener;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener2<T> refreshListener) {
        mOnRefreshListener2 = refreshListener;
        mOnRefreshListener = null;
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        setPullLabel(pullLabel, Mode.BOTH);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel, Mode mode) {
        if (mode.showHeader()) {
            mHeaderLayout.setPullLabel(pullLabel);
        }
        if (mode.showFooter()) {
            mFooterLayout.setPullLabel(pullLabel);
        }
    }

    /**
     * Shows the refreshing state without calling the refresh listener; callers start their own
     * loading and end it with onRefreshComplete.
     */
    @Override
    public void setRefreshing() {
        setRefreshing(true);
    }

    @Override
    public void setRefreshing(boolean doScroll) {
        // Ignored when already refreshing; with doScroll false, the scroll stays where it is
        // unless mShowViewWhileRefreshing is false.
        if (!isRefreshing()) {
            setState(State.REFRESHING, doScroll, false);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        setRefreshingLabel(refreshingLabel, Mode.BOTH);
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel, Mode mode) {
        if (mode.showHeader()) {
            mHeaderLayout.setRefreshingLabel(refreshingLabel);
        }
        if (mode.showFooter()) {
            mFooterLayout.setRefreshingLabel(refreshingLabel);
        }
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        setReleaseLabel(releaseLabel, Mode.BOTH);
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel, Mode mode) {
        if (mode.showHeader()) {
            mHeaderLayout.setReleaseLabel(releaseLabel);
        }
        if (mode.showFooter()) {
            mFooterLayout.setReleaseLabel(releaseLabel);
        }
    }

    @Override
    public void setScrollAnimationInterpolator(Interpolator interpolator) {
        mScrollInterpolator = interpolator;
    }

    @Override
    public void setShowViewWhileRefreshing(boolean showView) {
        // Read only when REFRESHING is entered, so a refresh already shown is not affected.
        mShowViewWhileRefreshing = showView;
    }
}

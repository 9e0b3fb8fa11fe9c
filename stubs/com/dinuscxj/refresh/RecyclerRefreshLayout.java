/*
 * Stand-in for RecyclerRefreshLayout (com.dinuscxj.refresh, dinuscxj), which no registry serves: a
 * layout around one scrolling child (from the layout file) with a header view above it. Dragging
 * down while the child is at its top pulls header and child down together (half the finger's
 * travel); let go past the refresh offset, the header stays at that offset, shows refreshing and
 * the OnRefreshListener is called; otherwise both slide back. setRefreshing(false) ends a refresh
 * and slides them back.
 */
package com.dinuscxj.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * The child that is not the header is laid out mOffset below the top padding, with the header
 * directly above it, so any change to mOffset through setOffset or animateTo moves both. Touch
 * handling turns a downward drag into that offset and reports each stage to the header when the
 * header implements IRefreshStatus. Unlike the library, this stub has only the NORMAL style and
 * supplies no default header, so a header that is not an IRefreshStatus gets no state calls.
 */
public class RecyclerRefreshLayout extends ViewGroup {
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 300;

    public enum RefreshStyle {
        /** header and content move down together */
        NORMAL
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final int mTouchSlop;
    private View mRefreshView;
    private OnRefreshListener mListener;
    private float mRefreshTargetOffset;
    private int mOffset;
    private boolean mRefreshing;
    private boolean mPastTarget;
    private boolean mDragging;
    private float mDownY;
    private float mDragStartY;
    private ValueAnimator mAnimator;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshTargetOffset = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setRefreshView(View refreshView, ViewGroup.LayoutParams layoutParams) {
        if (mRefreshView != null) {
            removeView(mRefreshView);
        }
        mRefreshView = refreshView;
        addView(refreshView, layoutParams);
    }

    /** NORMAL, the only style here, is how this layout always moves */
    public void setRefreshStyle(RefreshStyle refreshStyle) {
    }

    public void setRefreshTargetOffset(float refreshTargetOffset) {
        mRefreshTargetOffset = refreshTargetOffset;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing == mRefreshing) {
            return;
        }
        mRefreshing = refreshing;
        if (refreshing) {
            status().refreshing();
            animateTo((int) mRefreshTargetOffset);
        } else {
            status().refreshComplete();
            animateTo(0);
        }
    }

    private IRefreshStatus status() {
        return mRefreshView instanceof IRefreshStatus ? (IRefreshStatus) mRefreshView : NO_STATUS;
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mRefreshView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        View target = target();
        if (target != null) {
            target.measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        if (mRefreshView != null) {
            measureChild(mRefreshView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = target();
        int left = getPaddingLeft();
        int top = getPaddingTop() + mOffset;
        if (target != null) {
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
        if (mRefreshView != null) {
            int headerLeft = (getMeasuredWidth() - mRefreshView.getMeasuredWidth()) / 2;
            mRefreshView.layout(headerLeft, top - mRefreshView.getMeasuredHeight(),
                    headerLeft + mRefreshView.getMeasuredWidth(), top);
        }
    }

    private void setOffset(int offset) {
        mOffset = offset;
        requestLayout();
    }

    private void animateTo(int offset) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, offset);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mOffset == 0 && !mRefreshing && !mDragging) {
                    status().reset();
                }
            }
        });
        mAnimator.start();
    }

    private boolean canPull() {
        View target = target();
        return isEnabled() && !mRefreshing && target != null && !target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && ev.getY() - mDownY > mTouchSlop) {
                    startDrag(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    private void startDrag(float y) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mDragging = true;
        mPastTarget = false;
        mDragStartY = y - mOffset / DRAG_RATE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    if (!canPull() || ev.getY() - mDownY <= mTouchSlop) {
                        return canPull();
                    }
                    startDrag(ev.getY());
                }
                // This stub maps the drag linearly, where the library passes the distance through
                // a damping converter. For example, a finger 200 px below mDragStartY gives an
                // offset of 100 px.
                int offset = (int) Math.max(0, (ev.getY() - mDragStartY) * DRAG_RATE);
                setOffset(offset);
                status().pullProgress(offset, offset / mRefreshTargetOffset);
                if (!mPastTarget && offset >= mRefreshTargetOffset) {
                    mPastTarget = true;
                    status().pullToRefresh();
                } else if (mPastTarget && offset < mRefreshTargetOffset) {
                    mPastTarget = false;
                    status().releaseToRefresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    return false;
                }
                mDragging = false;
                if (mOffset >= mRefreshTargetOffset) {
                    mRefreshing = true;
                    status().refreshing();
                    animateTo((int) mRefreshTargetOffset);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else {
                    animateTo(0);
                }
                return true;
        }
        return false;
    }

    private static final IRefreshStatus NO_STATUS = new IRefreshStatus() {
        @Override
        public void reset() {
        }

        @Override
        public void refreshing() {
        }

        @Override
        public void refreshComplete() {
        }

        @Override
        public void pullToRefresh() {
        }

        @Override
        public void releaseToRefresh() {
        }

        @Override
        public void pullProgress(float pullDistance, float pullProgress) {
        }
    };
}

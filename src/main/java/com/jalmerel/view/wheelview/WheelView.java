/*
 * Vertical picker view that draws its adapter's rows itself instead of holding them as children.
 * The current item and a pixel offset together give the wheel's position. scrollBy adds touch or
 * fling movement to the offset and turns each whole row into a step of the current item through
 * setCurrentItem, which tells the listeners. A Scroller drives flings through computeScroll, and
 * justify snaps the offset back to zero at the end. onDraw rebuilds a private LinearLayout of rows
 * around the current item and draws it shifted by the offset.
 */
package com.jalmerel.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: shows setVisibleItems rows of its adapter around the current item, which sits
 * between two lines in the middle. Dragging or flinging turns the wheel; when it stops, the row
 * nearest the middle becomes the current item and the changing listeners are told.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private WheelViewAdapter mAdapter;
    /**
     * Index into the adapter; setCurrentItem only stores values in 0..count-1.
     */
    private int mCurrentItem;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * When true, indexes wrap around the adapter's ends, both while scrolling and when drawing.
     */
    private boolean mCyclic;
    /**
     * Cached row height; 0 means not measured yet (see itemHeight).
     */
    private int mItemHeight;
    /** How far the rows are moved from their rest places, in pixels; positive moves them down. */
    private int mScrollingOffset;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    /**
     * Detached container of the rows that is never added to the view tree; onDraw measures, lays
     * out and draws it by hand.
     */
    private final LinearLayout mItemsLayout;
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    private final Paint mLinePaint = new Paint();
    /**
     * Last Scroller y read in computeScroll; flings start at 0, so the difference between two
     * reads is the move in pixels.
     */
    private int mLastScrollY;

    /**
     * Any adapter change only redraws; the cached row height and the current item are kept.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }

        @Override
        public void onInvalidated() {
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        mScroller = new Scroller(context);
        mLinePaint.setColor(Color.parseColor("#DDDDDD"));
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling so the finger takes over.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the old position minus the new one, so it is negated: dragging down
                // gives a positive dy and moves the rows down.
                scrollBy(-(int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastScrollY = 0;
                // Flings from 0 with the finger's speed and practically no bounds; computeScroll
                // turns each new position into a scrollBy move.
                mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                invalidate();
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // Clears the height cache so the next itemHeight measures a row of the new adapter.
        mItemHeight = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean isCyclic) {
        mCyclic = isCyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** Makes index the current item; out of range it wraps when cyclic and is ignored otherwise. */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            // Wraps both ways: with 10 items, -1 gives 9 and 12 gives 2.
            index = ((index % count) + count) % count;
        }
        // Drops any offset so the item sits exactly in the middle; scrollBy writes its own
        // leftover back afterwards.
        mScrollingOffset = 0;
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            // Iterates over a copy, so a listener may add listeners while being told.
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
                listener.onChanged(this, old, mCurrentItem);
            }
        }
        invalidate();
    }

    private int itemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    /**
     * Measures the adapter's empty row once, unconstrained, and caches its height; with no adapter
     * or a zero height it falls back to 40dp.
     */
    private int itemHeight() {
        if (mItemHeight == 0) {
            View item = mAdapter == null ? null : mAdapter.getEmptyItem(null, mItemsLayout);
            if (item != null) {
                item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                mItemHeight = item.getMeasuredHeight();
            }
            if (mItemHeight == 0) {
                mItemHeight = (int) (40 * getResources().getDisplayMetrics().density);
            }
        }
        return mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Asks for exactly mVisibleItems rows, e.g. 5 rows of 120 pixels want 600, which the
        // parent's spec may still limit.
        setMeasuredDimension(width, resolveSize(itemHeight() * mVisibleItems, heightMeasureSpec));
    }

    /** Moves the rows by dy pixels, stepping the current item for every whole row passed. */
    private void scrollBy(int dy) {
        mScrollingOffset += dy;
        int height = itemHeight();
        // Whole rows passed; Java division truncates toward zero, so an offset of 250 with
        // 100-pixel rows gives 2 and -250 gives -2. A positive offset brings earlier items to the
        // middle, hence current minus steps.
        int steps = mScrollingOffset / height;
        int target = mCurrentItem - steps;
        int count = itemsCount();
        // Without cycling, the target is clamped to the ends and steps is cut down to the rows
        // actually moved.
        if (!mCyclic) {
            if (target < 0) {
                steps = mCurrentItem;
                target = 0;
            } else if (target >= count) {
                // Chosen so that mCurrentItem - steps equals the last index.
                steps = mCurrentItem - count + 1;
                target = count - 1;
            }
        }
        // The part below one row stays as the offset: 250 with 100-pixel rows and 2 steps leaves
        // 50.
        int offset = mScrollingOffset - steps * height;
        if (steps != 0) {
            // setCurrentItem zeroes mScrollingOffset, which is why the leftover is held in offset
            // and written back after.
            setCurrentItem(target);
        }
        mScrollingOffset = offset;
        if (!mCyclic) {
            // No rows beyond the ends: the wheel stops half a row past them.
            mScrollingOffset = Math.max(Math.min(mScrollingOffset, mCurrentItem == 0 ? height / 2 : height),
                    mCurrentItem == count - 1 ? -height / 2 : -height);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled or without an adapter, touches are consumed but do nothing.
        if (!isEnabled() || mAdapter == null) {
            return true;
        }
        // Keeps a scrolling parent from taking over the drag once the finger moves.
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // On lifting the finger the wheel snaps at once unless a fling has started; a fling snaps
        // at its end in computeScroll.
        if (!mGestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        } else if (event.getAction() == MotionEvent.ACTION_UP && mScroller.isFinished()) {
            justify();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset advances the Scroller to the current time; its new y minus the last
        // one gives this frame's move.
        if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            int delta = y - mLastScrollY;
            mLastScrollY = y;
            if (delta != 0) {
                scrollBy(delta);
            }
            // Without cycling, a fling stops once it pushes against an end: at item 0 moving down,
            // or at the last item moving up.
            boolean atEnd = !mCyclic && (mCurrentItem == 0 && delta > 0 || mCurrentItem == itemsCount() - 1 && delta < 0);
            if (atEnd) {
                mScroller.forceFinished(true);
            }
            // Snaps when the fling is over; otherwise it asks for another frame, which calls
            // computeScroll again.
            if (mScroller.isFinished()) {
                justify();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    /** Lets the row nearest the middle settle there. */
    private void justify() {
        // More than half a row moved down means the item above is nearer the middle. With
        // 100-pixel rows, an offset of 60 steps back one and an offset of 40 stays.
        if (mScrollingOffset > itemHeight() / 2) {
            setCurrentItem(mCurrentItem - 1);
        } else if (mScrollingOffset < -itemHeight() / 2) {
            setCurrentItem(mCurrentItem + 1);
        }
        mScrollingOffset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = itemHeight();
        int count = itemsCount();
        // One more row than half the visible count on each side, so rows scrolling in are already
        // built. For example, 5 visible gives 3 per side, which is 7 rows.
        int half = mVisibleItems / 2 + 1;
        // Rebuild the visible rows, reusing the views shown before.
        List<View> reuse = new ArrayList<View>();
        for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
            reuse.add(mItemsLayout.getChildAt(i));
        }
        mItemsLayout.removeAllViews();
        for (int index = mCurrentItem - half; index <= mCurrentItem + half; index++) {
            // Old row views are handed back to the adapter in order, so it can reuse them.
            View old = reuse.isEmpty() ? null : reuse.remove(0);
            View item;
            // Indexes past the ends show the empty row, unless the wheel is cyclic and wraps them.
            if (count > 0 && (mCyclic || index >= 0 && index < count)) {
                item = mAdapter.getItem(((index % count) + count) % count, old, mItemsLayout);
            } else {
                item = mAdapter == null ? null : mAdapter.getEmptyItem(old, mItemsLayout);
            }
            if (item != null) {
                // Each row is forced to the cached height so the drawn positions match the scroll
                // maths.
                mItemsLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
        }
        // Measured and laid out here because the layout has no parent to do it.
        mItemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mItemsLayout.layout(0, 0, getWidth(), mItemsLayout.getMeasuredHeight());
        // Top of the middle band; the two divider lines are drawn at its top and bottom.
        float centreTop = (getHeight() - height) / 2f;
        canvas.save();
        // Shifts the layout so row half, the current item, lands in the middle band, then moves it
        // by the offset. With a view of 500, rows of 100 and half 3, centreTop is 200 and the
        // shift is -100 plus the offset.
        canvas.translate(0, centreTop - half * height + mScrollingOffset);
        mItemsLayout.draw(canvas);
        canvas.restore();
        canvas.drawLine(0, centreTop, getWidth(), centreTop, mLinePaint);
        canvas.drawLine(0, centreTop + height, getWidth(), centreTop + height, mLinePaint);
    }
}

/*
 * Stand-in for SwipeMenuListView (com.brantliu.listviewlib, a fork of baoyongzhang's
 * SwipeMenuListView), which no registry serves: a ListView whose rows slide left under a
 * horizontal swipe to show the menu that the SwipeMenuCreator made for them. A row let go past
 * half of its menu stays open; a touch anywhere but on its menu closes it. Tapping a menu button
 * closes the row and calls OnMenuItemClickListener.onMenuItemClick(row position, menu, index).
 */
package com.brantliu.listviewlib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The caller's adapter is wrapped so that each row becomes a SwipeRow, which lays out the item
 * view at full width and a LinearLayout of the menu's buttons past its right edge. handleSwipe
 * runs from both touch hooks and scrolls the touched row by the finger's horizontal travel,
 * clamped between 0 and the menu width. It also tracks the one row left open. The library slides
 * rows open and shut with a scroller, but this stub moves them at once with scrollTo.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int mTouchSlop;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mMenuItemClickListener;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;
    private int mSwipeStart;
    private SwipeRow mTouchRow;
    private SwipeRow mOpenRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleSwipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return handleSwipe(ev) || super.onTouchEvent(ev);
    }

    /** Returns true while a row is being swiped, so the list neither scrolls nor clicks. */
    private boolean handleSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                int position = pointToPosition((int) mDownX, (int) mDownY);
                View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                mTouchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
                if (mOpenRow != null && (mOpenRow != mTouchRow || mDownX < mOpenRow.getWidth() - mOpenRow.menuWidth())) {
                    mOpenRow.scrollTo(0, 0);
                    mOpenRow = null;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mSwiping) {
                    float dx = ev.getX() - mDownX;
                    if (mTouchRow == null || mTouchRow.menuWidth() == 0 || Math.abs(dx) <= mTouchSlop
                            || Math.abs(dx) <= Math.abs(ev.getY() - mDownY)) {
                        return false;
                    }
                    mSwiping = true;
                    mDownX = ev.getX();
                    mSwipeStart = mTouchRow.getScrollX();
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                int scroll = (int) (mSwipeStart - (ev.getX() - mDownX));
                mTouchRow.scrollTo(Math.max(0, Math.min(scroll, mTouchRow.menuWidth())), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mSwiping) {
                    return false;
                }
                mSwiping = false;
                if (mTouchRow.getScrollX() > mTouchRow.menuWidth() / 2) {
                    mTouchRow.scrollTo(mTouchRow.menuWidth(), 0);
                    mOpenRow = mTouchRow;
                } else {
                    mTouchRow.scrollTo(0, 0);
                }
                return true;
        }
        return false;
    }

    /** A row: the caller's item view at full width with its menu beside it, shown by scrolling. */
    private class SwipeRow extends ViewGroup {
        final View mContent;
        final LinearLayout mMenuView;
        final SwipeMenu mMenu = new SwipeMenu();
        int mPosition;

        SwipeRow(View content) {
            super(content.getContext());
            mContent = content;
            mMenuView = new LinearLayout(getContext());
            if (mMenuCreator != null) {
                mMenuCreator.create(mMenu);
            }
            for (int i = 0; i < mMenu.getMenuItems().size(); i++) {
                SwipeMenuItem item = mMenu.getMenuItems().get(i);
                ImageView button = new ImageView(getContext());
                button.setBackground(item.getBackground());
                button.setImageDrawable(item.getIcon());
                button.setScaleType(ImageView.ScaleType.CENTER);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scrollTo(0, 0);
                        if (mOpenRow == SwipeRow.this) {
                            mOpenRow = null;
                        }
                        if (mMenuItemClickListener != null) {
                            mMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
                        }
                    }
                });
                mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            }
            addView(content);
            addView(mMenuView);
        }

        int menuWidth() {
            return mMenuView.getMeasuredWidth();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            ViewGroup.LayoutParams lp = mContent.getLayoutParams();
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : heightMeasureSpec;
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            int height = mContent.getMeasuredHeight();
            mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = getMeasuredWidth();
            mContent.layout(0, 0, width, mContent.getMeasuredHeight());
            mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), mMenuView.getMeasuredHeight());
        }
    }

    /** Puts each row of the caller's adapter into a SwipeRow, handing the same positions on. */
    private class SwipeAdapter implements ListAdapter {
        private final ListAdapter mAdapter;

        SwipeAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row = (SwipeRow) convertView;
            View content = mAdapter.getView(position, row == null ? null : row.mContent, parent);
            if (row == null || content != row.mContent) {
                row = new SwipeRow(content);
            }
            row.mPosition = position;
            if (row != mOpenRow) {
                row.scrollTo(0, 0);
            }
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}

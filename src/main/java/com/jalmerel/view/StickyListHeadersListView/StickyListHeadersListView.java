/*
 * Wraps a plain ListView in a FrameLayout: the list fills the frame, and a floating header view is
 * added over it when needed. A WrapperAdapter stacks each row under its header view and shows that
 * header only on a group's first row. updateHeader runs on every scroll: it picks the header of
 * the first visible row, fetches it from the adapter only when the group changes, and shifts it up
 * as the next group's row arrives. The wrapper observes the caller's adapter only while attached,
 * so data changes drop the pinned header and reach the list.
 */
package com.jalmerel.view.StickyListHeadersListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List whose rows are grouped under headers. Each group's first row is shown with its header
 * above it, and the header of the group at the top stays pinned to the top of the list (unless
 * setAreHeadersSticky(false)) until the next group's header pushes it away. Positions are those of
 * the adapter, as in a ListView.
 */
public class StickyListHeadersListView extends FrameLayout {

    /**
     * Called each time the pinned header moves to another group, with the position of the first
     * visible row and that group's header id.
     */
    public interface OnStickyHeaderChangedListener {
        void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId);
    }

    /**
     * Created in code and added first, so the pinned header added later is drawn on top of it.
     */
    private final ListView mList;
    private StickyListHeadersAdapter mAdapter;
    private WrapperAdapter mWrapper;
    /**
     * The caller's scroll listener. The list's own listener belongs to this class and forwards
     * each event to it.
     */
    private AbsListView.OnScrollListener mOnScrollListener;
    private OnStickyHeaderChangedListener mOnStickyHeaderChangedListener;
    private boolean mAreHeadersSticky = true;
    /**
     * Floating header view, kept while hidden so it can be passed back to the adapter for reuse.
     */
    private View mHeader;
    /**
     * Header id of the pinned group, or null when nothing is pinned; null forces the next
     * updateHeader to fetch a header again.
     */
    private Long mHeaderId;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mList = new ListView(context);
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The pinned header is updated before the caller hears of the scroll.
                updateHeader();
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        mAdapter = adapter;
        // The old wrapper stops observing its adapter before it is dropped. The new wrapper
        // registers itself in its constructor.
        clearHeader();
        if (mWrapper != null) {
            mWrapper.setObserving(false);
        }
        mWrapper = adapter == null ? null : new WrapperAdapter(adapter);
        mList.setAdapter(mWrapper);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mWrapper != null) {
            // setObserving ignores a repeat, so a wrapper already registered by its constructor is
            // not registered twice.
            mWrapper.setObserving(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mWrapper != null) {
            mWrapper.setObserving(false);
        }
        super.onDetachedFromWindow();
    }

    public void setAreHeadersSticky(boolean areHeadersSticky) {
        mAreHeadersSticky = areHeadersSticky;
        updateHeader();
    }

    public void setOnStickyHeaderChangedListener(OnStickyHeaderChangedListener listener) {
        mOnStickyHeaderChangedListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void addHeaderView(View v) {
        mList.addHeaderView(v);
    }

    public void addFooterView(View v) {
        mList.addFooterView(v);
    }

    public boolean removeFooterView(View v) {
        return mList.removeFooterView(v);
    }

    public int getFooterViewsCount() {
        return mList.getFooterViewsCount();
    }

    public void setEmptyView(View emptyView) {
        mList.setEmptyView(emptyView);
    }

    public void setSelection(int position) {
        mList.setSelection(position);
    }

    public int getFirstVisiblePosition() {
        return mList.getFirstVisiblePosition();
    }

    /**
     * True for position 0 or when the row's header id differs from the previous row's. Positions
     * are the adapter's own, and mAdapter must be set.
     */
    private boolean isFirstOfGroup(int position) {
        return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
    }

    /** Pins the header of the group at the top of the list and moves it up when the next one comes. */
    private void updateHeader() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        // The list's header views come before adapter rows, so they are subtracted. A negative
        // value means a list header view is at the top.
        int position = mList.getFirstVisiblePosition() - mList.getHeaderViewsCount();
        View first = mList.getChildAt(0);
        // Nothing is pinned while sticking is off, the adapter is empty, no row is laid out, or a
        // list header or footer is at the top. Nothing is pinned either while the first group's
        // row is at the top and not scrolled past, since its own header is then fully in view.
        if (!mAreHeadersSticky || count == 0 || first == null || position < 0 || position >= count
                || (position == 0 && first.getTop() >= 0)) {
            clearHeader();
            return;
        }
        long headerId = mAdapter.getHeaderId(position);
        // mHeaderId is unboxed only after the null check. The header is fetched again only when
        // the group changes, and the current view is passed for reuse.
        if (mHeaderId == null || mHeaderId != headerId) {
            View header = mAdapter.getHeaderView(position, mHeader, this);
            // A new view from the adapter replaces the old one in the frame. Being added after the
            // list, it is drawn over it.
            if (header != mHeader) {
                if (mHeader != null) {
                    removeView(mHeader);
                }
                mHeader = header;
                addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            mHeader.setVisibility(VISIBLE);
            mHeaderId = headerId;
            if (mOnStickyHeaderChangedListener != null) {
                mOnStickyHeaderChangedListener.onStickyHeaderChanged(this, mHeader, position, headerId);
            }
        }
        // The next group's row, with its own header, pushes the pinned one up.
        int offset = 0;
        // Scans the visible rows after the first for the next group's first row. Example: with a
        // 40px header, a top at 25px gives offset -15 and pushes the header up 15px, while a top
        // at 60px gives min(0, 20) = 0.
        for (int i = 1; i < mList.getChildCount(); i++) {
            int itemPosition = position + i;
            if (itemPosition < count && isFirstOfGroup(itemPosition)) {
                offset = Math.min(0, mList.getChildAt(i).getTop() - mHeader.getHeight());
                break;
            }
        }
        // Stays 0 when no next group is visible, so a header pushed up earlier returns to its
        // place.
        mHeader.setTranslationY(offset);
    }

    /**
     * Hides rather than removes the header, so the view can be given back to the adapter for
     * reuse.
     */
    private void clearHeader() {
        if (mHeader != null) {
            mHeader.setVisibility(GONE);
        }
        mHeaderId = null;
    }

    /** Puts each group's header above the group's first row. */
    private class WrapperAdapter extends BaseAdapter {
        private final StickyListHeadersAdapter mDelegate;
        /**
         * Drops the pinned header before passing the change on, so the next scroll fetches it
         * again from the changed data.
         */
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                clearHeader();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                clearHeader();
                notifyDataSetInvalidated();
            }
        };
        private boolean mObserving;

        WrapperAdapter(StickyListHeadersAdapter delegate) {
            mDelegate = delegate;
            setObserving(true);
        }

        private void setObserving(boolean observing) {
            // Keeps each register paired with one unregister. Android's DataSetObservable throws
            // on a duplicate register or on unregistering an observer it does not hold.
            if (observing == mObserving) {
                return;
            }
            mObserving = observing;
            if (observing) {
                mDelegate.registerDataSetObserver(mObserver);
            } else {
                mDelegate.unregisterDataSetObserver(mObserver);
            }
        }

        @Override
        public int getCount() {
            return mDelegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mDelegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mDelegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mDelegate.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return mDelegate.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mDelegate.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return mDelegate.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout wrapper;
            View oldHeader = null;
            View oldItem = null;
            // The tag marks wrappers made by this adapter, so only those are taken apart and their
            // two children handed back to the delegate for reuse.
            if (convertView instanceof LinearLayout && convertView.getTag() == WrapperAdapter.this) {
                wrapper = (LinearLayout) convertView;
                oldHeader = wrapper.getChildAt(0);
                oldItem = wrapper.getChildAt(1);
                // Children are removed first because adding a view that still has a parent throws,
                // and the delegate may return the very same views.
                wrapper.removeAllViews();
            } else {
                wrapper = new LinearLayout(parent.getContext());
                wrapper.setOrientation(LinearLayout.VERTICAL);
                wrapper.setTag(WrapperAdapter.this);
            }
            View header = mDelegate.getHeaderView(position, oldHeader, wrapper);
            View item = mDelegate.getView(position, oldItem, wrapper);
            wrapper.addView(header);
            wrapper.addView(item);
            // Every row carries its header view, hidden unless the row opens a group: header ids
            // 7, 7, 9 show headers at positions 0 and 2.
            header.setVisibility(isFirstOfGroup(position) ? VISIBLE : GONE);
            return wrapper;
        }
    }
}

/*
 * A ListView that shows a loading footer and asks a listener for more data once the user stops
 * scrolling at the end of the list. onScroll stores the visible range on each scroll event, and
 * onScrollStateChanged compares it with the item count when scrolling goes idle. loadComplete
 * removes the footer and stops further requests, and loadReset restores both.
 */
package com.jalmerel.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrinex.widget.image.GifView;
import com.jalmerel.R;

public class MyLoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * One past the last visible position, that is first plus count, as recorded by onScroll.
     */
    private int lastVisibieItem;
    private int totalItemCount;
    private View footerViewLoading;
    /**
     * Set to true by loadComplete. While it is true, reaching the bottom does not call onLoad.
     */
    private boolean isEnd = false;
    private TextView footerText;
    private ImageView footerImg;
    private GifView footerGif;
    private IsloadListener isLoadListener;
    private int firstVisibleItem;

    public MyLoadMoreListView(Context context) {
        super(context);
        initView(context);
    }

    public MyLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyLoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 加载父类控件，加载到footViewItem
     * @param context
     */
    private void initView(Context context){
        footerViewLoading=LayoutInflater.from(context).inflate(R.layout.refreshable_header1, null, false);
        footerText = (TextView) footerViewLoading.findViewById(R.id.refresh_text);
        footerImg = (ImageView) footerViewLoading.findViewById(R.id.refresh_image);
        footerGif = (GifView) footerViewLoading.findViewById(R.id.refresh_progress);
        footerText.setText("加载中");
        footerImg.setVisibility(GONE);
        footerGif.setVisibility(VISIBLE);
        footerGif.setMovieResource(R.drawable.load);
        addFooterView(footerViewLoading);
        this.setOnScrollListener(this);
    }

    /**
     * 监听滚动状态
     * @param view
     * @param scrollState
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling stops with the last row visible. For example, with 20 rows in
        // total, first visible 15 and 5 visible, 15 + 5 = 20 matches the total. setLoadListener
        // must have been called first, since there is no null check.
        if ((totalItemCount == lastVisibieItem) && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isEnd){
            isLoadListener.onLoad();
        }
    }

    /**
     * 实时获取后两个参数
     * @param view
     * @param firstVisibleItem
     * @param visibleItemCount
     * @param totalItemCount
     */

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibieItem = firstVisibleItem+visibleItemCount;
        this.totalItemCount = totalItemCount;
        this.firstVisibleItem = firstVisibleItem;
    }

    public void setLoadListener (IsloadListener isLoadListener){
        this.isLoadListener = isLoadListener;
    }


    /**
     * 定义isloadListener接口
     */
    public interface IsloadListener {
        void onLoad();
    }

    /**
     * 移除加载数据foot所在的内容Item
     */
    public void loadComplete(){
        // Marks the data as complete and removes the loading footer if any footer is present.
        this.isEnd = true;
        if(getFooterViewsCount() !=0)
            removeFooterView(footerViewLoading);
    }

    /**
     * Only acts after loadComplete. It re-enables loading and adds the footer back when no footer
     * is present.
     */
    public void loadReset(){
        if(!isEnd)
            return;
        this.isEnd =false;
        if(getFooterViewsCount() == 0)
            addFooterView(footerViewLoading);
    }

    public int getFirstVisibleItem(){
        return firstVisibleItem;
    }

    /**
     * Returns true only when position 0 is first and its top edge is at 0. The list must have at
     * least one child, because getChildAt(0) is used directly.
     */
    public boolean isListViewReachTopEdge(final AbsListView listView) {
        boolean result=false;
        if( listView.getFirstVisiblePosition()==0){
            final View topChildView = listView.getChildAt(0);
            result= topChildView.getTop()==0;
        }
        return result;
    }

    /**
     * 滚动条的判断
     */
    public boolean canChildScrollUp(AbsListView view) {
        // Before API 14, the list counts as scrollable upward if it has children and is either
        // past position 0 or its first child sits above the top padding.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (view instanceof AbsListView) {
                return view.getChildCount() > 0
                        && (view.getFirstVisiblePosition() > 0 || view
                        .getChildAt(0).getTop() < view.getPaddingTop());
            } else {
                return ViewCompat.canScrollVertically(view, -1) || view.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(view, -1);
        }
    }

    public interface IsTopListener{
        void onTop();
    }
}

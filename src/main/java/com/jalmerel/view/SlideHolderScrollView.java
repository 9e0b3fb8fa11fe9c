/*
 * ScrollView that forwards every scroll-position change to one optional listener, after the base
 * class has handled it.
 */
package com.jalmerel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SlideHolderScrollView extends ScrollView {

	private ScrollViewListener scrollViewListener = null;

	public SlideHolderScrollView(Context context) {
		super(context);
	}
	public SlideHolderScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public SlideHolderScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void setScrollViewListener(ScrollViewListener scrollViewListener)
	{
		this.scrollViewListener = scrollViewListener;
	}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		// With no listener set, scrolling still works and nothing is reported. l and t are the new
		// horizontal and vertical offsets, and oldl and oldt are the previous ones.
		if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
	}
	public interface ScrollViewListener
    {
        void onScrollChanged(SlideHolderScrollView scrollView, int l, int t, int oldl, int oldt);
    }
}

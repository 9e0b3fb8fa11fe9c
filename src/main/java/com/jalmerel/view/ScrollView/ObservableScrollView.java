/*
 * Lets callers register this package's ScrollViewListener on a SlideHolderScrollView by wrapping
 * it in the superclass's own listener type.
 */
package com.jalmerel.view.ScrollView;

import android.content.Context;
import android.util.AttributeSet;

import com.jalmerel.view.SlideHolderScrollView;

/**
 * ScrollView that reports its scrolling to a ScrollViewListener; the reporting is that of
 * SlideHolderScrollView.
 */
public class ObservableScrollView extends SlideHolderScrollView {

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(final com.jalmerel.view.ScrollView.ScrollViewListener listener) {
        // Null is passed on as null rather than wrapped, and each call builds a fresh wrapper
        // around the given listener.
        super.setScrollViewListener(listener == null ? null : new SlideHolderScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(SlideHolderScrollView scrollView, int l, int t, int oldl, int oldt) {
                // The outer instance is passed so the listener gets an ObservableScrollView, as
                // its signature requires.
                listener.onScrollChanged(ObservableScrollView.this, l, t, oldl, oldt);
            }
        });
    }
}

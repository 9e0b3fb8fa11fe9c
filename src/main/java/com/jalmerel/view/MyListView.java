package com.jalmerel.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * List inside a scrolling page: shows all its rows at full height, as NoScrollListView does.
 */
public class MyListView extends NoScrollListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

package com.jalmerel.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * ViewPager inside a pull-to-refresh frame. setParentTouchEvent(false) keeps the frame from
 * starting a pull, e.g. while the shown page is scrolled away from its top.
 */
public class DisallowParentTouchViewPager extends ViewPager {

    private PtrFrameLayout mNestParent;

    public DisallowParentTouchViewPager(Context context) {
        super(context);
    }

    public DisallowParentTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNestParent(PtrFrameLayout parent) {
        mNestParent = parent;
    }

    public void setParentTouchEvent(boolean enabled) {
        if (mNestParent != null) {
            mNestParent.setEnabled(enabled);
        }
    }
}

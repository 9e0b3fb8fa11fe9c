package com.solrinex.widget.viewpager;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter of plain views. Each page is built once by newView and kept in mViews by position;
 * a kept page is handed to updateView before it is shown again.
 */
public abstract class AbstractViewPagerAdapter extends PagerAdapter {

    protected SparseArray<View> mViews = new SparseArray<View>();

    public abstract View newView(int position);

    /** Rebinds a kept page; returns the view to show, or null to build a new one. */
    public abstract View updateView(View view, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        if (view != null) {
            view = updateView(view, position);
        }
        if (view == null) {
            view = newView(position);
            mViews.put(position, view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

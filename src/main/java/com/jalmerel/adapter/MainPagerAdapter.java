/*
 * Pages a ViewPager through a list of prebuilt views. Each page object is the view itself, so
 * isViewFromObject compares by identity and destroyItem removes the view at that position.
 */
package com.jalmerel.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class MainPagerAdapter extends PagerAdapter {

	private List<View> mData;

	public MainPagerAdapter(List<View> mData) {
		this.mData = mData;
	}

	@Override
	public int getCount() {
		if (mData == null) {
			return 0;
		}
		return mData.size();
	}

	/**
	 * The view is added at child index 0; page order comes from the position, not from the child
	 * order.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(mData.get(position), 0);
		return mData.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// Keeps the default, under which existing pages are not re-created when
		// notifyDataSetChanged is called.
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

		((ViewPager) container).removeView(mData.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (object);
	}

}

/*
 * Keeps a context and an inflater built from it. initView runs from the constructor and has an
 * empty body, so mView stays null.
 */
package com.jalmerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class MainViewPagerItem {
    private Context mContext;
    private LayoutInflater mLayoutInfater;

    private View mView;

	public MainViewPagerItem(Context context){
		this.mContext = context;
		mLayoutInfater = LayoutInflater.from(mContext);
		
		initView();
	}

	private void initView() {
	}

}

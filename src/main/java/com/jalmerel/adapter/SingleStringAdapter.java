/*
 * Adapter for a single column of strings that highlights one selected row. setData swaps the array
 * and redraws. setSelectPosition only records the index, so callers must trigger a redraw for the
 * highlight to move.
 */
package com.jalmerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalmerel.R;

/**
 * 单列文字列表（地区、工种选择），选中的一行用主色显示
 */
public class SingleStringAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Starts as an empty array so getCount works before any data is set.
	 */
	private String[] mData = new String[0];
	/**
	 * -1 matches no row, so nothing is highlighted until a position is chosen.
	 */
	private int mSelectPosition = -1;

	public SingleStringAdapter(Context context) {
		mContext = context;
	}

	public void setData(String[] data) {
		// data must not be null, since getCount reads its length.
		mData = data;
		notifyDataSetChanged();
	}

	public void setSelectPosition(int position) {
		mSelectPosition = position;
	}

	@Override
	public int getCount() {
		return mData.length;
	}

	@Override
	public String getItem(int position) {
		return mData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_single_string, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.tv_single_string);
		textView.setText(mData[position]);
		// The color is set on every bind because rows are reused, so a recycled highlighted row
		// loses its highlight.
		textView.setTextColor(mContext.getResources().getColor(position == mSelectPosition ? R.color.app_main_yellow : R.color.color14));
		return convertView;
	}
}

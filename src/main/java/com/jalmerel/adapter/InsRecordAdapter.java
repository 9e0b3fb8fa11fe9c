/*
 * Lists InsRecord items with a picture, name, brief, price and unit. Rows are recycled through a
 * private holder kept as the view tag, and Glide loads the picture. setData swaps the list
 * reference and redraws, and getCount treats a null list as empty, so the adapter can be built
 * before data arrives.
 */
package com.jalmerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalmerel.R;
import com.jalmerel.entity.InsRecord;

import java.util.List;

public class InsRecordAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<InsRecord> records;

	public InsRecordAdapter(Context context, List<InsRecord> records) {
		this.context = context;
		this.records = records;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (records == null) {
			return 0;
		}
		return records.size();
	}

	/**
	 * Narrows the return type to InsRecord, so callers need no cast.
	 */
	@Override
	public InsRecord getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setData(List<InsRecord> records){
		 this.records=records;
		 notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			// This creates the private nested HolderView, which shadows the package-level class of
			// the same name.
			holderView = new HolderView();
			convertView = inflater.inflate(R.layout.ins_record_item, parent,
					false);

			holderView.pic = (ImageView) convertView.findViewById(R.id.pic);
			holderView.name = (TextView) convertView.findViewById(R.id.name);
			holderView.brief = (TextView) convertView.findViewById(R.id.brief);
			holderView.price = (TextView) convertView.findViewById(R.id.price);
			holderView.unit = (TextView) convertView.findViewById(R.id.unit);
			// submit_btn is looked up and cached, but getView does not bind anything to it.
			holderView.submit_btn = (ImageView) convertView
					.findViewById(R.id.submit_btn);

			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		InsRecord insRecord = records.get(position);
		Glide.with(context).load(insRecord.getPic())
				.into(holderView.pic);
		holderView.name.setText(insRecord.getName());
		holderView.brief.setText(insRecord.getBrief());
		// Concatenating with an empty string turns the price into text for setText.
		holderView.price.setText(insRecord.getPrice() + "");
		// The unit is followed by a fixed suffix.
		holderView.unit.setText(insRecord.getUnit() + " /起");

		return convertView;
	}

	private class HolderView {
		private ImageView pic;
		private TextView name;
		private TextView brief;
		private TextView price;
		private TextView unit;
		private ImageView submit_btn;
	}

}

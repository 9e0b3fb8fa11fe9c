/*
 * Lists BuilderTrainSingle items given at construction, each row showing the name, the creation
 * time and a completed or not-completed label in its own color. getView recycles rows through a
 * holder kept as the view tag and reads items from the list directly rather than through getItem.
 * Times use the yyyy/MM/dd HH:mm pattern in the default locale.
 */
package com.jalmerel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalmerel.R;
import com.jalmerel.entity.BuilderTrainSingle;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ExamSingleBuilderAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<BuilderTrainSingle> singles;
	/**
	 * HH is the 24-hour field, so 14:30 formats as 14:30.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
	private Context context;

	public ExamSingleBuilderAdapter(Context context, List<BuilderTrainSingle> singles) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.singles = singles;
	}
	
	@Override
	public int getCount() {
		return singles.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list or null entry gives null; any other position returns its entry.
		if(singles!=null&&singles.get(position)!=null){
			return singles.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SignCountHolder signCountHolder;
		// A new row is inflated and its three text views cached only when no recycled view is
		// offered.
		if (convertView == null) {
			signCountHolder = new SignCountHolder();
			convertView = inflater.inflate(R.layout.exam_single_list_item, parent,
					false);
			signCountHolder.exam_name = (TextView) convertView
					.findViewById(R.id.exam_name);
			signCountHolder.time = (TextView) convertView
					.findViewById(R.id.time);
			signCountHolder.right_wz = (TextView) convertView
					.findViewById(R.id.right_wz);
			convertView.setTag(signCountHolder);
		} else {
			signCountHolder = (SignCountHolder) convertView.getTag();
		}
		BuilderTrainSingle data = singles.get(position);
		signCountHolder.exam_name.setText(data.getName());
		signCountHolder.time.setText("发布时间："+timeFormat.format(data.getCreateTime()));
		// getState is unboxed into a boolean. Both branches set the text and the color, so a
		// recycled row keeps nothing from its previous item.
		boolean state = data.getState();
		if(state){
			signCountHolder.right_wz.setText("已完成");
			signCountHolder.right_wz.setTextColor(Color.parseColor("#00A0E8"));
		}else{
			signCountHolder.right_wz.setText("未完成");
			signCountHolder.right_wz.setTextColor(Color.parseColor("#FA2025"));
		}
		return convertView;
	}
	
	class SignCountHolder {
		public TextView exam_name;
		public TextView time;
		public TextView right_wz;
	}

}

/*
 * Shows a list of BuilderTrain exams, each row with the training name, the creation time formatted
 * by timeFormat, and the done and not-done counts. The list arrives through setData, which
 * replaces the reference and triggers a redraw. getCount reads the list's size, so setData must
 * run before the list view first asks for a count. Rows are recycled through a holder stored as
 * the view tag.
 */
package com.jalmerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalmerel.R;
import com.jalmerel.entity.BuilderTrain;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ExamBuilderAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private List<BuilderTrain> builderTrains;
	/**
	 * HH is the 24-hour field, so 14:30 formats as 14:30.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
	private Context context;

	public ExamBuilderAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public void setData(List<BuilderTrain> builderTrains) {
		this.builderTrains = builderTrains;
		// notifyDataSetChanged makes the attached list view query getCount again and rebuild its
		// visible rows.
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return builderTrains.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is unset or the entry at that position is null; an
		// out-of-range position still throws from get.
		if(builderTrains!=null&&builderTrains.get(position)!=null){
			return builderTrains.get(position);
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
		// convertView is null only when the list view has no recycled row to offer; otherwise the
		// holder saved as its tag gives the same child views without another findViewById.
		if (convertView == null) {
			signCountHolder = new SignCountHolder();
			convertView = inflater.inflate(R.layout.exam_list_item, parent,
					false);
			signCountHolder.exam_name = (TextView) convertView
					.findViewById(R.id.exam_name);
			signCountHolder.time = (TextView) convertView
					.findViewById(R.id.time);
			signCountHolder.not_count = (TextView) convertView
					.findViewById(R.id.not_count);
			signCountHolder.done_count = (TextView) convertView
					.findViewById(R.id.done_count);
			convertView.setTag(signCountHolder);
		} else {
			signCountHolder = (SignCountHolder) convertView.getTag();
		}
		BuilderTrain data = (BuilderTrain) getItem(position);
		signCountHolder.exam_name.setText(data.getTrainName());
		// Each count is concatenated between a fixed prefix and suffix, so a count of 3 appears as
		// "3" between the two labels.
		signCountHolder.time.setText("发布时间："+timeFormat.format(data.getCreateTime()));
		signCountHolder.done_count.setText("已完成："+data.getDoneNumber()+"人");
		signCountHolder.not_count.setText("未完成："+data.getNotDoneNumber()+"人");
		return convertView;
	}
	
	class SignCountHolder {
		public TextView exam_name;
		public TextView time;
		public TextView not_count;
		public TextView done_count;
	}

}

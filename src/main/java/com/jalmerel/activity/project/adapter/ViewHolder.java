/*
 * Caches the child views of one sign-history row so the list adapter can refill a recycled row
 * without searching the view tree again.
 */
package com.jalmerel.activity.project.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmerel.R;
import com.jalmerel.view.AddTextRoundImageView;

class ViewHolder{
	
	public TextView title_message,time_message,content,sign_num;
	
	public TextView tv_face,tv_label;
	
	public LinearLayout layout_msg;
	
	public AddTextRoundImageView img;
	
	/**
	 * Looks up each child by id once and stores the holder as the row's tag, which SignListAdapter
	 * reads back with getTag. The layout must contain these ids with matching view types, or the
	 * casts throw.
	 */
	public static ViewHolder findViewAndCache(View convertView){
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.layout_msg = (LinearLayout)convertView.findViewById(R.id.rl_message);
		viewHolder.img        = (AddTextRoundImageView) convertView.findViewById(R.id.img);
		viewHolder.sign_num   = (TextView)convertView.findViewById(R.id.sign_num);
		viewHolder.title_message  = (TextView) convertView.findViewById(R.id.title_message);
		viewHolder.time_message   = (TextView) convertView.findViewById(R.id.time_message);
		viewHolder.content   = (TextView) convertView.findViewById(R.id.content);
		viewHolder.tv_label       = (TextView)convertView.findViewById(R.id.tv_label);
		viewHolder.tv_face       = (TextView)convertView.findViewById(R.id.tv_face);
		convertView.setTag(viewHolder);
		return viewHolder;
	}

}

/*
 * Holds the icon, name label and container of a service row, looking each up once by id in the
 * view passed to the constructor.
 */
package com.jalmerel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmerel.R;

class HolderView {
	public ImageView serviceIcon;
	public TextView tvName;
	public LinearLayout ll;
	public HolderView(View view) {
		serviceIcon = (ImageView) view.findViewById(R.id.iv_service_icon);
		tvName = (TextView) view.findViewById(R.id.tv_service_name);
		ll=(LinearLayout) view.findViewById(R.id.ll);
	}

}

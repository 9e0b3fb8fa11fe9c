/*
 * Grid adapter over a member list owned by the caller. Each cell shows a member's avatar, real
 * name and checked state. The list is kept by reference, so changes to it or to a member's checked
 * flag show after notifyDataSetChanged.
 */
package com.jalmerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrinex.sdk.image.loader.ImageLoader;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.entity.MembersEntity;

import java.util.List;

/**
 * 转入项目时选择成员的网格：头像、名字和是否选中
 */
public class TransferMemberAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Kept by reference and not copied. It must be non-null, since getCount reads its size.
	 */
	private List<MembersEntity> mMembers;

	public TransferMemberAdapter(Context context, List<MembersEntity> members) {
		mContext = context;
		mMembers = members;
	}

	@Override
	public int getCount() {
		return mMembers.size();
	}

	@Override
	public MembersEntity getItem(int position) {
		return mMembers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_transfer_member, parent, false);
		}
		MembersEntity member = mMembers.get(position);
		// The avatar is loaded through the shared image loader with the app's default-avatar
		// options.
		ImageLoader.getInstance().displayImage(member.getAvatar(),
				(ImageView) convertView.findViewById(R.id.transfer_member_avatar),
				WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
		((TextView) convertView.findViewById(R.id.transfer_member_name)).setText(member.getRealname());
		((CheckBox) convertView.findViewById(R.id.transfer_member_check)).setChecked(member.isChecked());
		return convertView;
	}
}

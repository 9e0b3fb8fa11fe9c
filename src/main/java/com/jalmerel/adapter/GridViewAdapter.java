/*
 * Drives a grid of project members with one extra trailing cell that acts as an add button. add
 * rebuilds members from a list of UserInfo, copying each into a MemberListEntity and appending one
 * entry with a null name, and getView treats any empty name as that trailing cell.
 * mSupervisorInfoList and members line up index for index apart from the trailing entry, so
 * remove, getUserIdStr and checkUserExist work on the user list while the grid shows members. The
 * isAlter, isShowDelete and isShowRenew flags switch what each cell shows, and each setter
 * redraws.
 */
package com.jalmerel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrinex.sdk.image.loader.ImageLoader;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.entity.MemberListEntity;
import com.jalmerel.entity.ProjectManagerEntity;
import com.jalmerel.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<MemberListEntity> members;
	/**
	 * Defaults to add mode; in view mode the trailing add cell's image is hidden.
	 */
	private boolean isAlter = true;// true 添加模式 false 查看模式

	private boolean isShowDelete;
	private boolean isShowRenew;
	private List<UserInfo> mSupervisorInfoList;
	
	public GridViewAdapter(Context context, List<MemberListEntity> members) {
		this.mContext = context;
		this.members = members;
		// Starts empty and is filled only by add.
		mSupervisorInfoList = new ArrayList<UserInfo>();
	}

	public void setIsShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
		notifyDataSetChanged();
	}
	
	public void setIsShowRenew(boolean isShowRenew) {
		this.isShowRenew = isShowRenew;
		notifyDataSetChanged();
	}

	public void setIsAlter(boolean isAlter) {
		this.isAlter = isAlter;
		notifyDataSetChanged();
	}

	public List<UserInfo> getUserInfoList(){
		
		return mSupervisorInfoList;
	}
	
	public void add(List<UserInfo> list) {
		// Both lists are cleared first, so add replaces the whole content rather than appending.
		// members is the list the caller passed to the constructor, so the caller sees it change.
		members.clear();
		mSupervisorInfoList.clear();
		mSupervisorInfoList.addAll(list);
		for (int i = 0; i < mSupervisorInfoList.size(); i++){
			MemberListEntity memberListEntity = new MemberListEntity();
			UserInfo userInfo = mSupervisorInfoList.get(i);

			// With no avatar the icon becomes the default drawable id written as a decimal string.
			memberListEntity.setIcon(userInfo.getAvatar() == null ? String.valueOf(R.drawable.icon_default_avator) : userInfo.getAvatar());
			memberListEntity.setName(userInfo.getRealname());
			members.add(memberListEntity);
		}
		// Trailing entry with a null name, which getView draws as the add cell. After add with 2
		// users, members holds 3 entries and getCount returns 3.
		MemberListEntity memberListEntity = new MemberListEntity();
		memberListEntity.setName(null);
		members.add(memberListEntity);
		notifyDataSetChanged();
	}
	
	
	/**
	 * Keeps only entities whose status is 0, copying the manager id as a string plus avatar,
	 * mobile and name into a UserInfo. The result is returned, not stored, so a caller passes it
	 * to add to show it.
	 */
	public List<UserInfo> conventToUserInfo(List<ProjectManagerEntity> supervisors){
		List<UserInfo> infoList = new ArrayList<>();
		for (ProjectManagerEntity entity : supervisors) {
			if (entity.getStatus() == 0) {
				UserInfo info = new UserInfo(false);
				info.setUserId(entity.getManagerId() + "");
				info.setAvatar(entity.getAvatar());
				info.setMobile(entity.getManagerMobile());
				info.setRealname(entity.getmRealnamne());
				infoList.add(info);
			}
		}
		return infoList;
	}
	
	/**
	 * Joins the user ids with commas and no trailing comma: ids 5 and 8 give "5,8", and an empty
	 * list gives "".
	 */
	public String getUserIdStr(){
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < mSupervisorInfoList.size(); i ++){
			if (i == mSupervisorInfoList.size() -1){
				sb.append(mSupervisorInfoList.get(i).getUserId());
			}else{
				sb.append(mSupervisorInfoList.get(i).getUserId() + ",");
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * pos indexes both lists at once, so it must be a member position and not the trailing add
	 * cell, which has no user entry. When only the add cell is left, so the size is 1, delete mode
	 * is switched off.
	 */
	public void remove(int pos){
		
		mSupervisorInfoList.remove(pos);
		members.remove(pos);
		if (members.size() == 1){
			isShowDelete = false;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Matches on string equality of userId and stops at the first hit.
	 */
	public boolean checkUserExist(UserInfo info){
		boolean flag = false;
		
		for (UserInfo userInfo : mSupervisorInfoList){
			if (userInfo.getUserId().equals(info.getUserId())){
				flag = true;
				break;
			}
		}
		
		return flag;
	}
	
	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_project_member_gridview, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MemberListEntity memberListEntity = members.get(position);

		// An empty name marks the add cell, whose name and both overlay views are cleared.
		if (TextUtils.isEmpty(memberListEntity.getName())) {
			holder.mIpmName.setText("");
			holder.mDeleteView.setVisibility(View.GONE);
			holder.mReneweView.setVisibility(View.GONE);
			// The add image is loaded only in add mode. In view mode the image view is hidden.
			if (isAlter) {
				holder.mIpmImage.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						"drawable://" + R.drawable.tjcy_tj,
						holder.mIpmImage);
			} else {
				holder.mIpmImage.setVisibility(View.GONE);
			}
		} else {
			holder.mIpmImage.setVisibility(View.VISIBLE);
			// Overlay visibility is set on every bind, so recycled cells follow the current flags.
			holder.mDeleteView.setVisibility(isShowDelete?View.VISIBLE : View.GONE);
			holder.mReneweView.setVisibility(isShowRenew?View.VISIBLE : View.GONE);
			// A non-empty remark name takes priority over the real name.
			if(TextUtils.isEmpty(memberListEntity.getRemarkname())){
				holder.mIpmName.setText(memberListEntity.getName());
			}else{
				holder.mIpmName.setText(memberListEntity.getRemarkname());
			}
			
			ImageLoader.getInstance().displayImage(memberListEntity.getIcon(),
					holder.mIpmImage, WorkingHoursApp.getInst()
							.getDisplayImageOptions(R.drawable.icon_default_avator));
		}

		return convertView;
	}

	public class ViewHolder {
		public ImageView mIpmImage;
		public TextView mIpmName;
		public View mDeleteView;
		public View mReneweView;
		
		public ViewHolder(View view) {
			mIpmImage = (ImageView) view.findViewById(R.id.ipm_image);
			mIpmName = (TextView) view.findViewById(R.id.ipm_name);
			mDeleteView = view.findViewById(R.id.ipm_seletor_delete);
			mReneweView = view.findViewById(R.id.ipm_seletor_renew);
		}
	}
}

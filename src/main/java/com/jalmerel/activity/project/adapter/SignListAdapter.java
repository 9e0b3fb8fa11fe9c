/*
 * Shows sign-in records in a list, one row each. Items are either plain SignHistoryEntity records
 * or SigninEntityByGroups wrappers that hold one record plus a count. setData swaps in the list,
 * and getCount, getItem and getView agree that a null or empty list yields one placeholder row.
 * Each record row reuses the ViewHolder kept in its tag, fills avatar, name, time, address and
 * label, and opens either the per-day list or the single-record detail screen when tapped.
 */
package com.jalmerel.activity.project.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalmerel.R;
import com.jalmerel.activity.SignDetailActivity;
import com.jalmerel.activity.SignListDetailActivity;
import com.jalmerel.entity.SignHistoryEntity;
import com.jalmerel.entity.SigninEntityByGroups;
import com.jalmerel.utils.CommonUtils;

import java.util.List;

public class SignListAdapter<T> extends BaseAdapter {

	private LayoutInflater mInflater;
	public static final int TYPE_EMPTY = 0;
	public static final int TYPE_NOTEMPTY = 1;
	/**
	 * Set as a side effect of getView. It becomes TYPE_EMPTY when the placeholder is drawn, and
	 * TYPE_NOTEMPTY only when a fresh record row is inflated, so a bind that reuses a row leaves
	 * it unchanged.
	 */
	private int type;
	private List<T> mData;
	private Context mContext;
	private String projectNameNew;
	public SignListAdapter(Context content) {
		mContext = content;
		mInflater = LayoutInflater.from(content);
	}
	
	public int getType() {
		return type;
	}

	@Override
	public int getCount() {
		// An empty or null list still reports one row so the placeholder layout has a slot; zero
		// items gives a count of 1.
		return this.mData == null || this.mData.size() == 0 ? 1 : this.mData.size();
	}

	@Override
	public T getItem(int position) {
		// Returns null for the placeholder row; getView checks the list itself before it ever
		// calls this.
		return this.mData == null || this.mData.size() == 0 ? null : this.mData
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Stores the caller's list reference; projectNameNew is only passed on to the per-day list
	 * screen.
	 */
	public void setData(List<T> mData, String projectNameNew) {
		this.mData = mData;
		this.projectNameNew = projectNameNew;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		if (mData == null || mData.size() == 0) {
			// The placeholder is inflated fresh each time and has no tag, which the tag check
			// below relies on.
			convertView = mInflater.inflate(R.layout.common_empty_layout, null);
			type = TYPE_EMPTY;
			return convertView;
		}
		// A recycled empty-layout row carries no ViewHolder, so it is replaced by a fresh row too.
		if (convertView == null || convertView.getTag() == null) {
			type = TYPE_NOTEMPTY;
			convertView = mInflater.inflate(
					R.layout.item_sign_history_list, null);
			viewHolder = ViewHolder.findViewAndCache(convertView);
			
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Items that are not SigninEntityByGroups are cast to SignHistoryEntity, so T must be one
		// of these two types or the cast throws.
		final SignHistoryEntity signinEntity;
		
		
		// grouped items show the day's sign count and open the per-day list
		if(mData.get(position) instanceof SigninEntityByGroups){
			final SigninEntityByGroups signHistoryEntity = (SigninEntityByGroups)getItem(position);
			
			signinEntity = signHistoryEntity.getSigninEntity();
			
			viewHolder.sign_num.setVisibility(View.VISIBLE);
			viewHolder.sign_num.setText("今日打卡"+signHistoryEntity.getCounts()+"次>");

			// Listeners are set on every bind so a recycled row never keeps the previous item's
			// target. For substring(0,10) to work, signDate needs at least ten characters.
			viewHolder.layout_msg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mContext.startActivity(SignListDetailActivity.buildIntent(mContext, signinEntity.getProjectId(), signinEntity.getUserId(), signinEntity.getSignDate().substring(0,10), signinEntity.getName(), projectNameNew));
				}
			});
		}else{
			signinEntity = (SignHistoryEntity)getItem(position);
			viewHolder.sign_num.setVisibility(View.GONE);
			
			viewHolder.layout_msg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,SignDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("detail", signinEntity);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
		}
		
		// A null avatar loads the default drawable directly; otherwise the path is appended to a
		// fixed host prefix, with the same drawable as placeholder and as error fallback.
		Glide.with(mContext)
		.load(signinEntity.getAvatar() == null ? R.drawable.icon_default_avator : "http://res.signhub.example" + signinEntity.getAvatar())
		.asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.icon_default_avator).error(R.drawable.icon_default_avator).into(viewHolder.img);

		
		// without a real avatar, the last character of the name is drawn on the image
		if(CommonUtils.isAvatarMissing(signinEntity.getAvatar())){
			String authImg = "";
			if(!TextUtils.isEmpty(signinEntity.getName())){
				// For a three-character name, substring(2) keeps only the third character.
				authImg = signinEntity.getName().substring(signinEntity.getName().length() - 1);
				viewHolder.img.addText(authImg);
			}else{
				authImg = "";
				viewHolder.img.addText(authImg);
			}
		}else{
			viewHolder.img.addText("");
		}
		
	    viewHolder.title_message.setText(signinEntity.getName());
	    
	    // Takes the characters at indices 10 to 15, so signTime must be at least 16 characters
	    // long or substring throws.
	    viewHolder.time_message.setText(signinEntity.getSignTime().substring(10,16));
	    
	    
	    viewHolder.content.setText(signinEntity.getSignAddress());
	    
	    // A face value of 0 hides the face marker; any other value shows it.
	    if(signinEntity.getFace() ==0 ){
	    	viewHolder.tv_face.setVisibility(View.GONE);
	    }else{
	    	viewHolder.tv_face.setVisibility(View.VISIBLE);
	    }
	    
	    viewHolder.tv_label.setText(signinEntity.getLabel());
		
		// Types 1, 2 and 3 each get their own icon; every other value falls back to the fourth.
		if(1 == signinEntity.getType()){
			viewHolder.tv_label.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.dk_sb1),null,null,null);
		}else if(2 == signinEntity.getType()){
			viewHolder.tv_label.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.dk_xb1),null,null,null);
		}else if(3 == signinEntity.getType()){
			viewHolder.tv_label.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.dk_wc1),null,null,null);
		}else{
			viewHolder.tv_label.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.dk_zdy1),null,null,null);
		}

		return convertView;
	}
}

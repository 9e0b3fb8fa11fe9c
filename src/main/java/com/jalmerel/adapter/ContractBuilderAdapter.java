/*
 * Feeds a list view with one row per BuilderContract in the list given to the constructor, showing
 * an avatar, the name and a signed-state icon. getView builds each row from content_list_item,
 * loads the avatar through Glide with a default drawable for a null avatar, while loading and on
 * error, and picks the state icon from getSign. The list is kept by reference, so caller changes
 * appear once the adapter is notified.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalmerel.R;
import com.jalmerel.entity.BuilderContract;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.view.AddTextRoundImageView;

import java.util.List;

public class ContractBuilderAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<BuilderContract> builderContracts;

	public ContractBuilderAdapter(Context context, List<BuilderContract> builderContracts) {
		this.context = context;
		this.builderContracts = builderContracts;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return builderContracts.size();
	}

	@Override
	public Object getItem(int position) {
		return builderContracts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and a new holder and does not reuse convertView, so every
		// row starts from its layout defaults and no visibility carries over from an earlier item.
		SignCountHolder signCountHolder = new SignCountHolder();
		convertView = inflater.inflate(R.layout.content_list_item, parent,
				false);
		signCountHolder.avatar = (AddTextRoundImageView) convertView.findViewById(R.id.avatar);
		signCountHolder.img = (ImageView) convertView.findViewById(R.id.img);
		signCountHolder.name = (TextView) convertView.findViewById(R.id.name);
		
		convertView.setTag(signCountHolder);
        BuilderContract data = (BuilderContract) getItem(position);
        if(signCountHolder.avatar!=null){
			// A null avatar loads the default drawable id instead of a URL; asBitmap decodes the
			// result as a bitmap, and DiskCacheStrategy.ALL caches both the source and the
			// transformed image on disk.
			Glide.with(context).load(data.getAvatar() == null ? R.drawable.icon_default_avator :data.getAvatar()).asBitmap()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.icon_default_avator)
					.error(R.drawable.icon_default_avator)
					.into(signCountHolder.avatar);
        	
        	// When isAvatarMissing is true, the last character of the name is drawn on the avatar.
        	// For example, "Wang" gives "g". A null or empty name draws an empty string.
        	if(CommonUtils.isAvatarMissing(data.getAvatar())){
        		if(!TextUtils.isEmpty(data.getName())){
        			String tempString= data.getName().substring(data.getName().length()-1);
        			signCountHolder.avatar.addText(tempString);
        		}else{
        			signCountHolder.avatar.addText("");
        		}
        		
        	}
        }
		
		signCountHolder.name.setText(data.getName());
		// getSign is a boxed Boolean with three cases: true and false pick the two icons, and null
		// hides the icon view.
		if (data.getSign()!=null) {
			if(data.getSign()){
				signCountHolder.img.setImageResource(R.drawable.xmht_yiqianding);
			}else{
				signCountHolder.img.setImageResource(R.drawable.xmht_weiqian);
			}
		}else{
			signCountHolder.img.setVisibility(View.GONE);
		}
		return convertView;
	}
	class SignCountHolder {
		public AddTextRoundImageView avatar;
		public TextView name;
		public ImageView img;
	}

}

/*
 * Binds a list of message-group entities to RecyclerView rows. Each row shows a name, a subtitle,
 * an avatar loaded through Glide and an unread-count badge. updateData replaces the whole list and
 * rebinds every row. Row clicks go to an optional listener along with the row's current layout
 * position.
 */
package com.jalmerel.activity.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalmerel.R;
import com.jalmerel.entity.DBEntity.MessageGroupEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MyViewHolder> {

	/**
	 * Held by reference, not copied. A null list is tolerated because getItemCount then reports
	 * zero rows.
	 */
	private List<MessageGroupEntity> mData = new ArrayList<>();
	private Context mContext;

	public MessageListAdapter(Context context, List<MessageGroupEntity> data) {
		mData = data;
		mContext = context;
	}

	/**
	 * Swaps in the new list and calls notifyDataSetChanged, so every visible row is rebound rather
	 * than only the rows that changed.
	 */
	public void updateData(List<MessageGroupEntity> mData) {
		this.mData = mData;
		notifyDataSetChanged();
	}

	/**
	 * May stay null. The click handler checks for null first, so rows do nothing when clicked
	 * until a listener is set.
	 */
	public OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_list, parent, false);
		MyViewHolder myViewHolder = new MyViewHolder(view);
		return myViewHolder;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position) {
		MessageGroupEntity entity = mData.get(position);
		holder.mTitle.setText(entity.getName());
		holder.mText.setText(entity.getSubTitle());
		// The avatar field is a path appended to a fixed host prefix. DiskCacheStrategy.ALL keeps
		// both the source image and the resized image on disk.
		Glide.with(mContext).load("http://res.media-host.example" + entity.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.mImg);
		// Badge rule: 0 hides the badge, 1 to 99 shows the number, and any other value shows
		// "99+". For example, 150 displays "99+".
		int num = entity.getCount();
		if (num == 0) {
			holder.mNum.setVisibility(View.GONE);
		}
		else if (num > 0 && num < 100) {
			holder.mNum.setVisibility(View.VISIBLE);
			holder.mNum.setText(num + "");
		}
		else {
			holder.mNum.setVisibility(View.VISIBLE);
			holder.mNum.setText("99+");
		}
		// Holders are recycled, so a new listener is attached on every bind. The position is read
		// when the click happens instead of being captured from position, so it stays correct
		// after rows above were inserted or removed.
		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					int pos = holder.getLayoutPosition();
					onItemClickListener.onItemClick(holder.itemView, pos);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return mData == null ? 0 : mData.size();
	}

	/**
	 * Looks up the four child views once per inflated row, so binding does not repeat
	 * findViewById.
	 */
	public static class MyViewHolder extends RecyclerView.ViewHolder {

		ImageView mImg;
		TextView mNum;
		TextView mTitle;
		TextView mText;

		public MyViewHolder(View view) {
			super(view);
			mImg = (ImageView) view.findViewById(R.id.img);
			mNum = (TextView) view.findViewById(R.id.num);
			mTitle = (TextView) view.findViewById(R.id.title);
			mText = (TextView) view.findViewById(R.id.text);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

}

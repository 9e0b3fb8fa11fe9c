/*
 * Shows tasks under sticky headers, with a status image on each row. The picture and the click
 * behaviour of that image depend on the task's id and status. setData copies the caller's tasks
 * into the adapter's own list, and the row, header and header-id methods all read from it by
 * position. getHeaderId and getHeaderView classify rows by taskStrategy in the same way, so each
 * header id matches its label. Taps on the image are passed to OnTaskStatusClickListener, which
 * must be set before a tappable row is shown.
 */
package com.jalmerel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmerel.R;
import com.jalmerel.entity.MyTaskEntity;
import com.jalmerel.view.StickyListHeadersListView.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyTaskListAdapter extends BaseAdapter implements StickyListHeadersAdapter
{
	private Context mContext;
	private LayoutInflater mInflater;
	private OnTaskStatusClickListener onTaskStatusClickListener;
	
	private List<MyTaskEntity> list;

	public MyTaskListAdapter(Context context)
	{
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		list = new ArrayList<MyTaskEntity>();
	}
	
	
	public void setOnTaskStatusClickListener(OnTaskStatusClickListener onTaskStatusClickListener)
	{
		this.onTaskStatusClickListener = onTaskStatusClickListener;
		
	}
	

	@Override
	public int getCount()
	{
		if (list == null)
		{
			return 0;
		}
		else
		{
			return list.size();
		}
	}

	@Override
	public MyTaskEntity getItem(int position)
	{
		if (list == null || list.size() == 0)
		{
			return null;
		}
		else
		{
			return list.get(position);
		}
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * The elements are copied after a clear, so later changes to the caller's list do not show
	 * until setData is called again.
	 */
	public void setData(List<MyTaskEntity> list)
	{
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
		    holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_task_list, parent, false);
			holder.name_text = (TextView)convertView.findViewById(R.id.name_text);
			holder.integral_text = (TextView)convertView.findViewById(R.id.integral_text);
			holder.desc_text = (TextView)convertView.findViewById(R.id.desc_text);
			holder.img = (ImageView)convertView.findViewById(R.id.status_img);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		final MyTaskEntity entity = list.get(position);
		// A target of 0 means no counter is shown. Example: name "Read", actual 2, target 5 gives
		// "Read(2/5)".
		if(entity.getTargetNum() != 0){
			holder.name_text.setText(entity.getName() + "(" + entity.getActualNum() + "/" + entity.getTargetNum() +")");
		}
		else{		
			holder.name_text.setText(entity.getName());
		}
		
		
		holder.integral_text.setText(entity.getIntegralString());
		// The description is set visible again in the non-empty case because a recycled row may
		// have hidden it.
		if (TextUtils.isEmpty(entity.getDesc())){
			holder.desc_text.setVisibility(View.GONE);
		}else{
			holder.desc_text.setVisibility(View.VISIBLE);
			holder.desc_text.setText(entity.getDesc());
			}
        // Task id 3 uses only two images: one for status 2 and another for every other status.
        // Other ids use a separate image for each of statuses 2, 3 and 1.
        if(entity.getId()==3){
            if (entity.getTaskStaus() == 2) {
                holder.img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.wdjf_lq));
            }else {
                holder.img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.wdjf_qyq));
            }
        }else {
            if (entity.getTaskStaus() == 2) {
                holder.img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.wdjf_lq));
            }
            else if(entity.getTaskStaus() == 3){
                holder.img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.wdjf_wwc));
            }
            else if(entity.getTaskStaus() == 1){
                holder.img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.wdjf_ylq));
            }
        }

        // Status 2 reports the task id and the tapped view through onClick. Task 3 in any other
        // status uses onClickYq, and any remaining row gets a null listener so a recycled row
        // cannot keep the previous row's handler.
        if (entity.getTaskStaus()==2)
        {
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTaskStatusClickListener.onClick(entity.getId(),v);
                }
            });
        }else if (entity.getTaskStaus()!=2){
			if (entity.getId()==3){
				holder.img.setEnabled(true);
				holder.img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onTaskStatusClickListener.onClickYq(v);
					}
				});
			}else {
				holder.img.setOnClickListener(null);
			}
		}

		return convertView;
	}

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
		if (convertView == null)
		{
		    holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.header_task_list, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.tv1);
			convertView.setTag(holder);
		}
		else
		{
			holder = (HeaderViewHolder)convertView.getTag();
		}
		// The label comes from the row at position: strategy 0 gets one fixed label and any other
		// value gets the second.
		final MyTaskEntity entity = list.get(position);
		if(entity.getTaskStrategy() == 0){
		    holder.text.setText("新手任务");
		}
		else{
			holder.text.setText("日常任务");
		}
		// Logs the strategy at error level every time a header is bound.
		Log.e("Robin","" + entity.getTaskStrategy());
		return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Any strategy other than 0 collapses into header id 1, so there are only two distinct
        // header ids.
        if(list.get(position).getTaskStrategy() == 0){
		    return 0;
		}
		else{
			return 1;
		}
    }

    class ViewHolder
	{
	    TextView name_text;
		TextView integral_text;
		TextView desc_text;
		ImageView img;
	}

	class HeaderViewHolder
	{
		TextView text;
	}


    /**
     * onClick receives the id of a status-2 task, and onClickYq is used only for task id 3 when
     * its status is not 2.
     */
    public interface OnTaskStatusClickListener {
        void onClick(int taskId, View v);
		void onClickYq(View v);
	}
}

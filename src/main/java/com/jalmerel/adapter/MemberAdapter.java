/*
 * Fills a grid of project members with two kinds of cells: member cells show a name and an avatar
 * loaded by ImageLoader, and any other type uses a bottom layout. The view type comes from each
 * entity's type, so the convertView passed to getView matches the holder class for that type. Each
 * holder's findAndCacheViews looks up the child views and stores the holder as the view tag.
 */
package com.jalmerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrinex.sdk.image.loader.ImageLoader;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.entity.MembersEntity;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapter extends BaseAdapter {

    private static final int MAX_SHOW_COUNT = 6;
    private LayoutInflater mInflater;
    private List<MembersEntity> mData = new ArrayList<MembersEntity>();

    public MemberAdapter(Context mContext, List<MembersEntity> beans) {
        // The constructor replaces the initial empty list with the caller's list, which is kept by
        // reference.
        this.mData = beans;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        if (mData == null || mData.get(position) == null)
            return null;
        return mData.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // With two layouts, the list view keeps a separate recycle pool for each and hands back a
        // convertView only of the same type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // TYPE_MEMBER_ITEM maps to type 0 and any other type to 1, keeping every value in the
        // range 0 to getViewTypeCount() - 1.
        return mData.get(position).getType() == MembersEntity.TYPE_MEMBER_ITEM ? 0 : 1;
    }

    @Override
    public long getItemId(int position) {
        // The id is the entity's type, so all items of the same type share one id.
        return mData.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        MembersEntity bean = mData.get(position);
        if (bean.getType() == MembersEntity.TYPE_MEMBER_ITEM) {// 成员
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_project_detail_gridview, parent, false);
                // findAndCacheViews already sets the tag, which is what lets the else branch read
                // the holder back.
                holder = ViewHolder.findAndCacheViews(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mNameView.setText(bean.getRealname());
            ImageLoader.getInstance().displayImage(bean.getAvatar(), holder.mImageView,
                    WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
        } else {// 底部操作
            ViewHolder2 holder2 = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_project_detail_gridview_bottom, parent, false);
                holder2 = ViewHolder2.findAndCacheViews(convertView);
            } else {
                holder2 = (ViewHolder2) convertView.getTag();
            }
            // Only the last item gets the add icon and label; a non-member cell at any other
            // position keeps whatever its layout or an earlier bind left.
            if (position == (mData.size() - 1)) {
                holder2.mNameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_add, 0, 0, 0);
                holder2.mNameView.setText("添加");
            }
        }
        return convertView;
    }


    private static class ViewHolder {
        ImageView mImageView;
        TextView mNameView;

        public static ViewHolder findAndCacheViews(View view) {
            ViewHolder holder = new ViewHolder();
            holder.mImageView = (ImageView) view.findViewById(R.id.iv_icon);
            holder.mNameView = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
            return holder;
        }
    }

    private static class ViewHolder2 {
        TextView mNameView;

        public static ViewHolder2 findAndCacheViews(View view) {
            ViewHolder2 holder = new ViewHolder2();
            holder.mNameView = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
            return holder;
        }
    }
}

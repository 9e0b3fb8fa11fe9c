/*
 * Backs a grid of members that can end with one extra "add" cell. getCount adds that cell only
 * when type is TYPE_NEEDADD, and getView binds every position inside mData as a member and any
 * position past it as the add cell. Taps on a member's avatar, its delete icon and the add cell
 * are passed to OnMyGridClickLinsener with the bound position. That listener is called without a
 * null check, so it has to be set before the user can tap. The setData overloads swap the list,
 * and one of them also sets groupId, which marks the member whose userId matches it.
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
import com.jalmerel.R;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.view.AddTextRoundImageView;

import java.util.List;

public class MemberGridAdapter extends BaseAdapter
{
    /**
     * TYPE_NEEDADD and TYPE_NODELETE share the value 1. They never clash because type is compared
     * only with the NEEDADD pair and typeDelete only with the DELETE pair.
     */
    public static final int TYPE_NEEDADD = 0x00000001;
    public static final int TYPE_NONEEDADD = 0x00000002;
    public static final int TYPE_DELETE = 0x00000000;
    public static final int TYPE_NODELETE = 0x00000001;

    private Context context;
    private LayoutInflater mInflater;
    private List<MembersEntity> mData;
    private int type;
    private int typeDelete;
    private long groupId;
    private OnMyGridClickLinsener onMyGridClickLinsener;

    public MemberGridAdapter(Context context, List<MembersEntity> mData, int type, int typeDelete)
    {
        this.context = context;
        this.mData = mData;
        this.type = type;
        this.typeDelete = typeDelete;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setOnMyGridClickLinsenter(OnMyGridClickLinsener onMyGridClickLinsener)
    {
        this.onMyGridClickLinsener = onMyGridClickLinsener;
    }

    @Override
    public int getCount()
    {
        // Example: 4 members with TYPE_NEEDADD gives 5 cells, and getView treats position 4 as the
        // add cell because 4 is not below mData.size().
        if (type == TYPE_NEEDADD)
            return mData.size() + 1;
        else
            return mData.size();
    }

    @Override
    public Object getItem(int position)
    {
        if (null != mData && mData.get(position) != null)
        {
            return mData.get(position);
        }
        else
        {
            return null;
        }
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public void setData(List<MembersEntity> mData)
    {
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * groupId stays as set until this overload is called again. A value of 0 turns the marker off
     * because getView tests groupId != 0 first.
     */
    public void setData(List<MembersEntity> mData, long groupId)
    {
        this.mData = mData;
        this.groupId = groupId;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            // Passing the parent with attachToRoot false applies the grid's layout params without
            // adding the view, which the adapter's caller does itself.
            convertView = mInflater.inflate(R.layout.item_add_member_grid, parent, false);
            holder = ViewHolder.findAndCacheViews(convertView);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position < mData.size())
        {
            MembersEntity data = mData.get(position);
            // When the avatar fails to load, Glide shows the default avatar drawable instead.
            Glide.with(context).load(data.getAvatar()).error(R.drawable.icon_default_avator).into(holder.mAvatar);
            holder.mName.setVisibility(View.VISIBLE);

            // With groupId 0 no member is ever marked, even one whose userId is 0.
            if (groupId != 0 && groupId == data.getUserId()){
                holder.tv_bzz.setVisibility(View.VISIBLE);
            }
            else{
                holder.tv_bzz.setVisibility(View.GONE);
            }
            if (data.getIsUnder() == 0)
            {
                holder.isBao.setVisibility(View.GONE);
            } else {
                holder.isBao.setVisibility(View.VISIBLE);
            }
            // name ends up as the last character of whichever name is shown, or "" when both names
            // are empty. It is only used as the letter drawn on an avatar that has no picture.
            String name;
            if (TextUtils.isEmpty(data.getName())){
                holder.mName.setText(data.getRealname());
                // Example: an empty name and a realname of "Lee" display "Lee" and give name "e".
                name = TextUtils.isEmpty(data.getRealname()) ? "" : data.getRealname().substring(data.getRealname().length() -1);
            }
            else {
                holder.mName.setText(data.getName());
                name = data.getName().substring(data.getName().length() -1);
            }
            // The letter is cleared in the other case because a recycled cell would otherwise keep
            // the previous member's letter.
            if( CommonUtils.isAvatarMissing(data.getAvatar()) && !TextUtils.isEmpty(name) ){
                holder.mAvatar.addText(name);
            }
            else{
                holder.mAvatar.addText("");
            }
            if (typeDelete == TYPE_DELETE)
            {
                holder.mDelete.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.mDelete.setVisibility(View.GONE);
            }
            // Listeners are set again on every bind so that a recycled cell reports its current
            // position, which the final parameter captures.
            holder.mAvatar.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onMyGridClickLinsener.onItemClick(position);
                }
            });
            holder.mDelete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onMyGridClickLinsener.onDeleteClick(position);
                }
            });
        }
        else
        {
            // A recycled member cell can arrive here, so each field a member bind may have set is
            // reset or hidden. The avatar then shows the add image and tapping it calls
            // onAddClick.
            Glide.with(context).load(R.drawable.tjcy_tj).error(R.drawable.icon_default_avator).into(holder.mAvatar);
            holder.mName.setText("");
            holder.isBao.setVisibility(View.GONE);
            holder.mAvatar.addText("");
            holder.mDelete.setVisibility(View.GONE);
            holder.tv_bzz.setVisibility(View.GONE);
            holder.mAvatar.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onMyGridClickLinsener.onAddClick();
                }
            });
        }
        return convertView;
    }

    public interface OnMyGridClickLinsener
    {
        void onAddClick();

        void onItemClick(int pos);

        void onDeleteClick(int pos);
    }

    private static class ViewHolder
    {
        AddTextRoundImageView mAvatar;
        ImageView isBao;
        TextView mName;
        TextView tv_bzz;
        ImageView mDelete;

        /**
         * Looks up the child views once and stores the holder as the view's tag, so the
         * convertView branch of getView can fetch it with getTag.
         */
        public static ViewHolder findAndCacheViews(View view)
        {
            ViewHolder holder = new ViewHolder();
            holder.mAvatar = (AddTextRoundImageView) view.findViewById(R.id.img);
            holder.mDelete = (ImageView) view.findViewById(R.id.img_delete);
            holder.isBao = (ImageView) view.findViewById(R.id.img_bao);
            holder.mName = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_bzz = (TextView) view.findViewById(R.id.tv_bzz);
            view.setTag(holder);
            return holder;
        }
    }
}

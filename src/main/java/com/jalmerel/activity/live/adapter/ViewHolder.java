/*
 * Caches the child views of an item_find_list row so MomentListAdapter can bind a recycled row
 * without searching the view tree again. findViewAndCache fills every field from its id and stores
 * the holder as the row's tag, and the adapter later reads it back with getTag. For the share,
 * talk and praise views the field names differ from the layout ids, which are tv_share, tv_talk
 * and tv_zan.
 */
package com.jalmerel.activity.live.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.jalmerel.R;
import com.jalmerel.view.AddTextRoundImageView;
import com.jalmerel.view.find.DifferentColorTextView;

class ViewHolder {
    public LinearLayout fubuju;
    public AddTextRoundImageView img;
    public TextView name, time;
    public DifferentColorTextView content;
    public BGANinePhotoLayout photo_layout;
    public LinearLayout layout_dynamic;
    public LinearLayout layout_zan, layout_share,layout_talk;
    public TextView share,talk;
    /**
     * A CheckBox, so its checked state can show whether the moment is praised.
     */
    public CheckBox zan;
    public TextView tv1, tv2;
    public LinearLayout content_layout, work_layout;
    public ImageView real_img;
    public TextView address, yq, mobile;
    public LinearLayout call_phone;
    /**
     * Shown only for posts in the work layout that have images.
     */
    public View pic_fgx;

    public static ViewHolder findViewAndCache(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.fubuju = view.findViewById(R.id.fubuju);
        viewHolder.img = view.findViewById(R.id.img);
        viewHolder.name = view.findViewById(R.id.name);
        viewHolder.time = view.findViewById(R.id.time);
        viewHolder.content = view.findViewById(R.id.content);
        viewHolder.photo_layout = view.findViewById(R.id.photo_layout);
        viewHolder.layout_share = view.findViewById(R.id.layout_share);
        viewHolder.layout_talk = view.findViewById(R.id.layout_talk);
        viewHolder.layout_zan = view.findViewById(R.id.layout_zan);
        viewHolder.share = view.findViewById(R.id.tv_share);
        viewHolder.talk = view.findViewById(R.id.tv_talk);
        viewHolder.zan = view.findViewById(R.id.tv_zan);
        viewHolder.layout_dynamic = view.findViewById(R.id.layout_dynamic);
        viewHolder.tv1 = view.findViewById(R.id.tv1);
        viewHolder.tv2 = view.findViewById(R.id.tv2);
        viewHolder.content_layout = view.findViewById(R.id.content_layout);
        viewHolder.work_layout = view.findViewById(R.id.work_layout);
        viewHolder.real_img = view.findViewById(R.id.real_img);
        viewHolder.address = view.findViewById(R.id.address);
        viewHolder.yq = view.findViewById(R.id.yq);
        viewHolder.mobile = view.findViewById(R.id.mobile);
        viewHolder.call_phone = view.findViewById(R.id.call_phone);
        viewHolder.pic_fgx = view.findViewById(R.id.pic_fgx);
        // The tag is the only way the adapter's recycle path gets this holder back.
        view.setTag(viewHolder);
        return viewHolder;
    }
}

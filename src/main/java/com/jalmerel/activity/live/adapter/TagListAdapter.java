/*
 * Lists topics in item_taglist rows with icon, #title#, post count and follower count. The type
 * given at construction picks the mode. With 1, the follow check box is shown and a row tap opens
 * the topic's detail. With any other value, a row tap posts the topic as the chosen one and calls
 * the listener's finish. Unfollowing asks for confirmation in a dialog and following does not;
 * both pass the topic id and the check box to the listener.
 */
package com.jalmerel.activity.live.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.event.RemoteEvent;
import com.jalmerel.R;
import com.jalmerel.activity.live.TagDetailActivity;
import com.jalmerel.entity.TagEntity;
import com.jalmerel.event.EventArgument;
import com.jalmerel.view.CustomDialog;

import java.util.List;

public class TagListAdapter extends BaseAdapter {
    private List<TagEntity> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Public as well as set through setOnClickFollowListener. It receives follow taps and, outside
     * mode 1, the finish call after a pick.
     */
    public OnClickFollowListener onClickFollowListener;
    /**
     * Read on every bind; only 1 has a meaning in this class, and every other value takes the pick
     * path.
     */
    private int type;

    public TagListAdapter(Context mContext,int type) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.type = type;
    }

    @Override
    public int getCount() {
        if (mData == null) return 0;
        return mData.size();
    }

    @Override
    public TagEntity getItem(int position) {
        if (mData == null || mData.size() == 0) return null;
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(List<TagEntity> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inside this class, ViewHolder names the nested class at the bottom, not the
        // package-level one used by MomentListAdapter.
        ViewHolder viewHolde = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_taglist, parent, false);
            viewHolde = new ViewHolder();
            viewHolde.fubuju = (RelativeLayout) convertView.findViewById(R.id.fubuju);
            viewHolde.img = (ImageView) convertView.findViewById(R.id.img);
            viewHolde.title = (TextView) convertView.findViewById(R.id.title);
            viewHolde.note_num = (TextView) convertView.findViewById(R.id.note_num);
            viewHolde.box = (CheckBox) convertView.findViewById(R.id.box);
            convertView.setTag(viewHolde);

        } else {
            viewHolde = (ViewHolder) convertView.getTag();
        }
        final TagEntity entity = getItem(position);
        Glide.with(mContext).load(entity.getIcon()==null ? R.drawable.icon_default_avator : entity.getIcon()).asBitmap().placeholder(R.drawable.icon_default_avator).error(R.drawable.icon_default_avator).into(viewHolde.img);
        viewHolde.title.setText("#" + entity.getTitle() + "#");
        viewHolde.note_num.setText(entity.getContentCount() + "篇帖子" + "  "+entity.getFollowCount()+"人关注");
        // Only mode 1 sets the box's visibility and checked state; in other modes the box keeps
        // the layout's own setting.
        if(type ==1){
            viewHolde.box.setVisibility(View.VISIBLE);
            viewHolde.box.setChecked(entity.isFollowStatus());
        }
        if(type == 1){
            viewHolde.fubuju.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(TagDetailActivity.buildIntent(mContext, entity.getId()));
                }
            });
        }else {
            viewHolde.fubuju.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the topic on the shared EventBus under TAGCHOOSE before the listener's
                    // finish is called.
                    EventBus.getDefault().post(new RemoteEvent<TagEntity>(EventArgument.TAGCHOOSE,entity));
                    onClickFollowListener.finish();
                }
            });
        }

        // A final copy lets the listener classes below reach this holder.
        final ViewHolder finalViewHolde = viewHolde;
        viewHolde.box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckBox toggles itself before onClick runs, so an unchecked box here means the
                // user has just tried to unfollow.
                if (!finalViewHolde.box.isChecked()) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage("确定不再关注此话题？");
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The box is disabled before the listener is called so it
                                    // cannot be tapped again. Nothing in this class enables it
                                    // again, and the listener receives the box itself.
                                    finalViewHolde.box.setEnabled(false);
                                    onClickFollowListener.click(entity.getId(),finalViewHolde.box);
                                }
                            });
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel puts the box back to checked, undoing the toggle the
                                    // tap made.
                                    finalViewHolde.box.setChecked(!finalViewHolde.box.isChecked());
                                    dialog.dismiss();
                                }
                            }).create().show();

                } else {
                    // Following needs no confirmation and goes straight to the listener.
                    finalViewHolde.box.setEnabled(false);
                    onClickFollowListener.click(entity.getId(),finalViewHolde.box);
                }

            }
        });
        return convertView;
    }

    public void setOnClickFollowListener(OnClickFollowListener onClickFollowListener) {
        this.onClickFollowListener = onClickFollowListener;
    }

    public interface OnClickFollowListener {
        void click(long id,View finalViewHolde);
        void finish();
    }

    class ViewHolder {
        public RelativeLayout fubuju;
        public ImageView img;
        public TextView title, note_num;
        public CheckBox box;
    }
}

package com.jalmerel.activity.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalmerel.R;
import com.jalmerel.activity.BaoxianWebViewActivity;
import com.jalmerel.activity.MyBillsActivity;
import com.jalmerel.activity.SignListDetailActivity;
import com.jalmerel.activity.live.MomentDetailActivity;
import com.jalmerel.activity.project.AddNoteActivity;
import com.jalmerel.activity.project.AddTaskActivity;
import com.jalmerel.activity.project.BillRecordActivity;
import com.jalmerel.activity.project.RecordCalendActivity;
import com.jalmerel.entity.DBEntity.MessageEntity;
import com.jalmerel.entity.NoteEntity;
import com.jalmerel.entity.ProjectEntity;
import com.jalmerel.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：消息中心列表adapter
 */
public class MessageAllListAdapter extends BaseAdapter {

    /**
     * setData replaces this reference without copying. getCount and getItem treat a null or empty
     * list as having no rows.
     */
    private List<MessageEntity> mData = new ArrayList<>();

    private Context mContext;
    private ReadSingerMessageListener readSingerMessageListener;

    /**
     * The listener is called only for messages with state 0, and only after the target screen has
     * been started.
     */
    public void setOnReadSingerMessageListener(ReadSingerMessageListener listener) {

        this.readSingerMessageListener = listener;
    }

    public MessageAllListAdapter(Context context) {
        this.mContext = context;

    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 rows, so getView is never asked for a row.
        return mData == null || mData.size() == 0 ? 0 : mData.size();
    }

    @Override
    public MessageEntity getItem(int position) {
        // Returns null only for a null or empty list. Otherwise the position must be within range.
        return mData == null || mData.size() == 0 ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The adapter keeps the caller's list itself, so later changes the caller makes appear after
     * the next notify.
     */
    public void setData(List<MessageEntity> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Each row is coloured by read state and laid out by image and jumpTag. It gets a click
     * handler that routes by jumpTag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The first use inflates the row and caches its views in the tag. Recycled rows read
            // the holder back from the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message_all_layout, null);
            holder = ViewHolder.findViewAndCache(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MessageEntity entity = getItem(position);
        // State 0 means unread and shows black text. Any other state shows grey.
        if (entity.getState() == 0) {
            holder.tvTitle.setTextColor(Color.parseColor("#000000"));
            holder.tvText.setTextColor(Color.parseColor("#000000"));

        } else {
            holder.tvTitle.setTextColor(Color.parseColor("#929292"));
            holder.tvText.setTextColor(Color.parseColor("#929292"));
        }
        holder.tvTitle.setVisibility(View.VISIBLE);
        holder.tvText.setVisibility(View.VISIBLE);
        holder.img.setVisibility(View.GONE);
        // With an image, the body text is hidden and the title drops to 17sp. The image path is
        // appended as-is to a fixed host, and the placeholder shows while loading and on error.
        if (!TextUtils.isEmpty(entity.getViewImage())) {
            // 有图片
            holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            holder.tvText.setVisibility(View.GONE);
            holder.img.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load("http://res.app-images.example" + entity.getViewImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.place_holder_shape)
                    .error(R.drawable.place_holder_shape)
                    .into(holder.img);

        } else {
            // This is reached only when viewImage is empty, so jumpTag must be non-null here.
            // Topic likes and replies show only the body text, and other tags use a 20sp title.
            if (entity.getJumpTag().equals("TOPIC_PRAISE") || entity.getJumpTag().equals("TOPIC_REPLY")) {
                // 说说评论或点赞
                holder.tvTitle.setVisibility(View.GONE);

            } else {
                // 没图片
                holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }

        }

        holder.tvTitle.setText(entity.getTitle());
        holder.tvText.setText(entity.getContent());
        // Keeps characters 5 to 15 of created, eleven in all. created must be at least 16
        // characters long or substring throws.
        holder.tvTime.setText(entity.getCreated().substring(5, 16));
        // The whole row is clickable. The listener is rebound on every bind, so a recycled row
        // acts on its current entity.
        holder.fubuju.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An image takes precedence over jumpTag. Such a message always opens the web page
                // with type 101, and does nothing when url is empty.
                if (!TextUtils.isEmpty(entity.getViewImage())) {
                    // 有图片的情况
                    if (!TextUtils.isEmpty(entity.getUrl())) {
                        LogUtil.i("Yang",entity.getTargetParams()+"--333--"+ entity.getJumpType()+"------------"+entity.getUrl());
                        Intent in = new Intent(mContext, BaoxianWebViewActivity.class);
                        in.putExtra("type", 101);
                        in.putExtra("url", entity.getUrl());
                        mContext.startActivity(in);
                        if (entity.getState() == 0) {
                            // 是未读消息
                            readSingerMessageListener.read(entity);
                        }
                    }

                } else {
                    // targetParams must be JSON whose paramNid holds an integer string, or
                    // parseInt throws. Only the id is filled in, and the editor opens with action
                    // 1 and an empty project id.
                    if (entity.getJumpTag().equals("PRO_NOTE") || entity.getJumpTag().equals("PRO_NOTE_EDIT")) {
                        // 记事
                        JSONObject json = JSON.parseObject(entity.getTargetParams());
                        NoteEntity entityEdite = new NoteEntity();
                        entityEdite.setId(Integer.parseInt(json.getString("paramNid")));
                        Intent intentEdit = new Intent(mContext, AddNoteActivity.class);
                        intentEdit.putExtra(AddNoteActivity.ACTION_TYPE, 1);                // 0为增加,1为编辑
                        intentEdit.putExtra(AddNoteActivity.NOTE_INFO, entityEdite);        // 编辑信息
                        intentEdit.putExtra(AddNoteActivity.PROJECT_ID, "");                // 项目id
                        mContext.startActivity(intentEdit);
                        if (entity.getState() == 0) {
                            // 是未读消息
                            readSingerMessageListener.read(entity);
                        }

                    } else if (entity.getJumpTag().equals("PRO_TASK") || entity.getJumpTag().equals("PRO_TASK_EDIT")) {
                        // 任务
                        JSONObject json = JSON.parseObject(entity.getTargetParams());
                        // Tasks reuse NoteEntity and read the same paramNid key as notes.
                        NoteEntity entityEdite = new NoteEntity();
                        entityEdite.setId(Integer.parseInt(json.getString("paramNid")));
                        Intent intentEdit = new Intent(mContext, AddTaskActivity.class);
                        intentEdit.putExtra(AddTaskActivity.ACTION_TYPE, 1);                // 0为增加,1为编辑
                        intentEdit.putExtra(AddTaskActivity.NOTE_INFO, entityEdite);        // 编辑信息
                        intentEdit.putExtra(AddTaskActivity.PROJECT_ID, "");                // 项目id
                        mContext.startActivity(intentEdit);
                        if (entity.getState() == 0) {
                            // 是未读消息
                            readSingerMessageListener.read(entity);
                        }

                    } else if (entity.getJumpTag().equals("PRO_MANHOUR")) {
                        // 工时
                        JSONObject json = JSON.parseObject(entity.getTargetParams());
                        // Builds a partial project from the params for the calendar screen. The
                        // date is passed on as a string.
                        ProjectEntity proj = new ProjectEntity();
                        proj.setRoleStatus(json.getIntValue("paramRole"));
                        proj.setId(json.getIntValue("paramProjectId"));
                        proj.setWorkType(json.getString("paramWorkType"));
                        mContext.startActivity(RecordCalendActivity.buildIntent(mContext, proj, json.getString("paramDate")));
                        if (entity.getState() == 0) {
                            // 是未读消息
                            readSingerMessageListener.read(entity);
                        }
                    } else if (entity.getJumpTag().equals("PRO_BILL")) {
                        // 工资条
                        JSONObject json = JSON.parseObject(entity.getTargetParams());
                        // Same partial project as for work hours, but without a work type.
                        ProjectEntity proj = new ProjectEntity();
                        proj.setRoleStatus(json.getIntValue("paramRole"));
                        proj.setId(json.getIntValue("paramProjectId"));
                        mContext.startActivity(BillRecordActivity.buildIntent(mContext, proj, BillRecordActivity.ACTIVITY_NAME_BILL_RECORD, null));
                        if (entity.getState() == 0) {
                            // 是未读消息
                            readSingerMessageListener.read(entity);
                        }
                    } else if (entity.getJumpTag().equals("PRO_UP_NAME")) {
                        // 修改名称，不跳转

                    } else if (entity.getJumpTag().equals("ASS_PAY") || entity.getJumpTag().equals("ASS_SUPPLY")) {
                        // 资料
                        if (!TextUtils.isEmpty(entity.getUrl())) {

                            // Asset messages open the web page with type 102 instead of 101, and
                            // only when url is non-empty.
                            Intent intent = new Intent(mContext, BaoxianWebViewActivity.class);
                            intent.putExtra("type", 102);
                            intent.putExtra("url", entity.getUrl());
                            mContext.startActivity(intent);
                            if (entity.getState() == 0) {
                                // 是未读消息
                                readSingerMessageListener.read(entity);
                            }
                        }

                    } else if (entity.getJumpTag().equals("ORDER_RECEIVABLES") || entity.getJumpTag().equals("ORDER_WITHDRAW")) {
                        // 收款
                        Intent intent = new Intent(mContext, MyBillsActivity.class);
                        mContext.startActivity(intent);
                        if (entity.getState() == 0) {
                            // 是未读消息
                            readSingerMessageListener.read(entity);
                        }

                    } else if (entity.getJumpTag().equals("TOPIC_REPLY")) {
                        // 说说评论
                        JSONObject json = JSON.parseObject(entity.getTargetParams());
                        // Replies take the moment id from paramContentId, while praises take it
                        // from paramRelationId.
                        mContext.startActivity(MomentDetailActivity.buildIntent(mContext, json.getLongValue("paramContentId"), "TOPIC_REPLY"));
                        if (entity.getState() == 0) {
                            // 是未读消息
                            readSingerMessageListener.read(entity);
                        }
                    } else if (entity.getJumpTag().equals("TOPIC_PRAISE")) {
                        // 说说点赞
                        JSONObject json = JSON.parseObject(entity.getTargetParams());
                        mContext.startActivity(MomentDetailActivity.buildIntent(mContext, json.getLongValue("paramRelationId"), "TOPIC_PRAISE"));
                        if (entity.getState() == 0) {
                            // 是未读消息
                            readSingerMessageListener.read(entity);
                        }
                    } else if (entity.getJumpTag().equals("PRO_SIGN")) {
                        // 签到
                        JSONObject json = JSON.parseObject(entity.getTargetParams());
                        // "currentUser.id" is looked up as one key with the dot in it, not as a
                        // nested path. paramSignTimie must be at least 10 characters, and only the
                        // first ten are passed.
                        mContext.startActivity(SignListDetailActivity.buildIntent(mContext, json.getLongValue("paramProjectId"), json.getLongValue("currentUser.id"), json.getString("paramSignTimie").substring(0, 10), null, null));
                        if (entity.getState() == 0) {
                            // 是未读消息
                            readSingerMessageListener.read(entity);
                        }
                    }
                }

            }
        });

        // These three tags never navigate, or do so only with a URL, so the detail marker is
        // hidden for them. The marker is left as it was when jumpTag is empty.
        if (!TextUtils.isEmpty(entity.getJumpTag())) {
            if (entity.getJumpTag().equals("PRO_UP_NAME") || entity.getJumpTag().equals("ASS_PAY") || entity.getJumpTag().equals("ASS_SUPPLY")) {
                // 去掉查看详情的标记

                holder.tvContent.setVisibility(View.GONE);

            } else {
                holder.tvContent.setVisibility(View.VISIBLE);
            }

        }
        return convertView;
    }

    /**
     * Called when an unread message is opened from the list.
     */
    interface ReadSingerMessageListener {
        void read(MessageEntity entity);
    }

    public static class ViewHolder {
        public LinearLayout fubuju;
        public TextView tvTitle;
        public TextView tvText;
        public ImageView img;
        public TextView tvTime;
        public TextView tvContent;

        /**
         * Looks up the row views once and stores the holder as the view's tag so getView can reuse
         * it.
         */
        public static ViewHolder findViewAndCache(View view) {

            ViewHolder mViewHolder = new ViewHolder();
            mViewHolder.fubuju = (LinearLayout) view.findViewById(R.id.fubuju);
            mViewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            mViewHolder.tvText = (TextView) view.findViewById(R.id.tv_text);
            mViewHolder.img = (ImageView) view.findViewById(R.id.img);
            mViewHolder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            mViewHolder.tvContent = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(mViewHolder);
            return mViewHolder;
        }
    }

}

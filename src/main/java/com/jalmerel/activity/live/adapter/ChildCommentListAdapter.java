/*
 * Backs a list of child comments. Each row is inflated from item_child_comment_list, bound through
 * a cached ViewHolder2, and given its text from one FindCommentChildEntity. Taps on the row
 * container and the three callbacks of CommentTextView are each forwarded, with the entity they
 * concern, to the one OnChlidCommentClickListener stored by the setter.
 */
package com.jalmerel.activity.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalmerel.R;
import com.jalmerel.entity.FindCommentChildEntity;
import com.jalmerel.view.find.CommentTextView;

import java.util.ArrayList;
import java.util.List;

public class ChildCommentListAdapter extends BaseAdapter {
    /**
     * The empty list is replaced by the constructor's argument. That list is kept by reference,
     * not copied, so the caller's later edits show up in the next getCount and getView.
     */
    private List<FindCommentChildEntity> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    private OnChlidCommentClickListener onChlidCommentClickListener;

    public ChildCommentListAdapter(Context mContext, List<FindCommentChildEntity> mData) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mData = mData;
    }

    public void setOnChlidCommentClickListener(OnChlidCommentClickListener onChlidCommentClickListener){
        this.onChlidCommentClickListener = onChlidCommentClickListener;
    }
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public FindCommentChildEntity getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 childCommentViewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_child_comment_list, null);
            childCommentViewHolder = ViewHolder2.findViewAndCache2(convertView);
        } else {
            // A recycled row already carries the ViewHolder2 that findViewAndCache2 stored as its
            // tag.
            childCommentViewHolder = (ViewHolder2) convertView.getTag();
        }
        final FindCommentChildEntity entity = getItem(position);
        childCommentViewHolder.comment.setCommentText(entity);
        // Listeners are set again on every bind because a recycled row would otherwise still
        // report the entity it showed before. A tap on the row container reports clickNon.
        childCommentViewHolder.fubuju.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChlidCommentClickListener.clickNon(entity);
            }
        });
        childCommentViewHolder.comment.setOnClickText(new CommentTextView.OnClickText() {
            @Override
            public void clickA(FindCommentChildEntity commentEntity) {
                onChlidCommentClickListener.clickA(commentEntity);
            }

            @Override
            public void clickB(FindCommentChildEntity commentB) {
                onChlidCommentClickListener.clickB(commentB);
            }

            @Override
            public void clickNon(FindCommentChildEntity commentC) {
                onChlidCommentClickListener.clickNon(commentC);
            }
        });

        return convertView;
    }

    /**
     * Callback for the three tap kinds a child comment row reports. CommentTextView decides
     * whether clickA, clickB or clickNon fires for a tap on the text.
     */
    public interface OnChlidCommentClickListener {
        void clickNon(FindCommentChildEntity commentB);

        void clickA(FindCommentChildEntity commentA);

        void clickB(FindCommentChildEntity commentB);
    }
}

/*
 * Holds the row container and comment text view of a child comment row, stored as the row's tag so
 * ChildCommentListAdapter can reuse them for recycled rows.
 */
package com.jalmerel.activity.live.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.jalmerel.R;
import com.jalmerel.view.find.CommentTextView;

class ViewHolder2 {
    public LinearLayout fubuju;

    public CommentTextView comment;

    public static ViewHolder2 findViewAndCache2(View view) {
        ViewHolder2 viewHolder = new ViewHolder2();

        viewHolder.comment = view.findViewById(R.id.text);
        viewHolder.fubuju = view.findViewById(R.id.fubuju);
        view.setTag(viewHolder);
        return viewHolder;
    }
}

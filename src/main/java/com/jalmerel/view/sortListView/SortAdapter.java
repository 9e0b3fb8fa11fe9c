/*
 * Adapter that shows sorted SortModel rows and keeps each model's chosen and remind flags. getView
 * binds a row and sets click listeners on its two check boxes that flip the model's flags. After
 * each flip, onNumChanged counts over the whole list, refreshes all rows and reports both totals.
 * Letter headers need contacts with the same letter to sit together, because getPositionForSection
 * finds only the first one.
 */
package com.jalmerel.view.sortListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalmerel.R;

import java.util.List;

/**
 * Phone book rows grouped under their letter. A contact is chosen with its check box and, unless
 * from is 2, can then get the monthly work-hour reminder; contacts already in the project cannot
 * be chosen. Every change reports the chosen and reminded counts.
 */
public class SortAdapter extends BaseAdapter {

    public interface OnNumChangeListener {
        void choosedNum(int num);

        void remindNum(int num);
    }

    private Context mContext;
    /**
     * Held as given; the check box clicks write into these same models, so the caller sees the
     * choices in its own list.
     */
    private List<SortModel> list;
    /**
     * When 2, the remind check box is never shown.
     */
    private int from;
    private OnNumChangeListener mOnNumChangeListener;

    public SortAdapter(Context context, List<SortModel> list, int from) {
        this.mContext = context;
        this.list = list;
        this.from = from;
    }

    /**
     * Swaps in a new list and redraws; the flags live on the models, so choices follow any model
     * shared between the old and new lists.
     */
    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnNumChangeListener(OnNumChangeListener listener) {
        mOnNumChangeListener = listener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Position of the first contact under the letter, or -1 if there is none. */
    public int getPositionForSection(char section) {
        // Linear scan in list order that compares only the first character of sortLetters, so the
        // result is the first match.
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_phone_book, parent, false);
        }
        TextView letter = (TextView) view.findViewById(R.id.tv_label);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        TextView phone = (TextView) view.findViewById(R.id.tv_phone);
        TextView status = (TextView) view.findViewById(R.id.tv_status);
        CheckBox choose = (CheckBox) view.findViewById(R.id.checkbox);
        CheckBox remind = (CheckBox) view.findViewById(R.id.check_remaind);
        // Final so that the click listeners below act on this row's model.
        final SortModel model = list.get(position);

        // A header shows only on the first row of its letter. For example, with letters A, A, B,
        // rows 0 and 2 get headers and row 1 does not.
        if (position == getPositionForSection(model.getSortLetters().charAt(0))) {
            letter.setVisibility(View.VISIBLE);
            letter.setText(model.getSortLetters());
        } else {
            letter.setVisibility(View.GONE);
        }
        name.setText(model.getName());
        phone.setText(model.getPhone());
        // Contacts already added show the status label in place of the choose box, so they cannot
        // be chosen.
        status.setVisibility(model.isAdded() ? View.VISIBLE : View.GONE);
        choose.setVisibility(model.isAdded() ? View.GONE : View.VISIBLE);
        choose.setChecked(model.ischoosed());
        // Remind is offered only for a chosen contact that is not yet added, and never when from
        // is 2.
        remind.setVisibility(from != 2 && model.ischoosed() && !model.isAdded() ? View.VISIBLE : View.GONE);
        remind.setChecked(model.isRemind());
        // Listeners are set again on every bind, so a reused row view always acts on the model now
        // at its position.
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchoosing also clears remind, so the remind flag never stays set on an unchosen
                // contact.
                model.setChoosed(!model.ischoosed());
                if (!model.ischoosed()) {
                    model.setRemind(false);
                }
                onNumChanged();
            }
        });
        remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.setRemind(!model.isRemind());
                onNumChanged();
            }
        });
        return view;
    }

    /**
     * Counts over the whole list, not just the rows on screen, and counts remind only among chosen
     * contacts. For example, three chosen with one reminded gives choosedNum(3) and then
     * remindNum(1).
     */
    private void onNumChanged() {
        int chosen = 0;
        int reminded = 0;
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).ischoosed()) {
                chosen++;
                if (list.get(i).isRemind()) {
                    reminded++;
                }
            }
        }
        // Rebinds every row so a remind box appears or hides after a choice changes.
        notifyDataSetChanged();
        if (mOnNumChangeListener != null) {
            mOnNumChangeListener.choosedNum(chosen);
            mOnNumChangeListener.remindNum(reminded);
        }
    }
}

/*
 * Shows grouped sign counts in a ListView as a header row for each group followed by that group's
 * data rows. Positions are flat: each group takes one slot for its header plus one per data entry.
 * getCount, getItem and getItemViewType each walk the groups in order to map a position to a group
 * and an offset within it. Offset 0 is the header, which getView reads as text and marks disabled;
 * later offsets are SignCount rows with an avatar, name and count. Data arrives only through
 * setData, which replaces the list and refreshes the view.
 */
package com.jalmerel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalmerel.R;
import com.jalmerel.entity.SignCount;
import com.jalmerel.entity.SignCountEntity;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.view.AddTextRoundImageView;

import java.util.List;

public class SignCountAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Groups in display order. The list is null until setData, and getCount returns 0 while it is
     * null, so the position walks are not reached before then.
     */
    List<SignCountEntity> signCountEntityList;
    /**
     * Type values must stay below getViewTypeCount, which is 2, because ListView indexes its
     * recycled views by them.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public SignCountAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<SignCountEntity> signCountEntityList) {
        this.signCountEntityList = signCountEntityList;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        int count = 0;
        if (signCountEntityList != null) {
            for (SignCountEntity signCountEntity : signCountEntityList) {
                // Two groups with 2 and 3 entries give 3 + 4 = 7 positions.
                count = count + 1 + signCountEntity.getData().size();
            }
        }


        return count;
    }

    @Override
    public Object getItem(int position) {
        // Position 4 in that example: the first group spans 0 to 2, so 4 - 0 is not below 3. The
        // second starts at 3, and 4 - 3 = 1 is below 4, giving that group's item at offset 1.
        int indexCount = 0;
        for (SignCountEntity signCountEntity : signCountEntityList) {
            int firstIndex = indexCount;
            int size = 1 + signCountEntity.getData().size();
            indexCount = indexCount + size;

            if (position - firstIndex < size) {
                return signCountEntity.getItem(position - firstIndex);
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A position is a header only when it equals some group's start index. The loop checks
        // every group and otherwise falls through to TYPE_ITEM, so in the example only 0 and 3 are
        // headers.
        int indexCount = 0;
        for (SignCountEntity signCountEntity : signCountEntityList) {
            int firstIndex = indexCount;
            int size = 1 + signCountEntity.getData().size();
            indexCount = indexCount + size;

            if (position - firstIndex == 0) {
                return TYPE_HEADER;
            }
        }

        return TYPE_ITEM;

    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be tapped or selected.
        return getItemViewType(position) != TYPE_HEADER;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the ListView consult isEnabled for each position.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        SignCountHolder holder = null;

        switch (type) {
            // convertView is reused only with a view of the same type, since getViewTypeCount and
            // getItemViewType tell the ListView which recycled views fit.
            case TYPE_HEADER:
                if (convertView == null) {
                    holder = new SignCountHolder();
                    convertView = inflater.inflate(R.layout.activity_sign_count_title, parent, false);
                    holder.title = (TextView) convertView.findViewById(R.id.title);

                    convertView.setTag(holder);
                } else {
                    holder = (SignCountHolder) convertView.getTag();
                }
                if (holder.title != null) {
                    // At offset 0 the group's getItem is read as text for the title.
                    CharSequence valueStr = (CharSequence) getItem(position);
                    holder.title.setText(valueStr);
                }
                break;
            default:
                if (convertView == null) {
                    holder = new SignCountHolder();
                    convertView = inflater.inflate(R.layout.activity_sign_count_item, parent, false);
                    holder.avatar = (AddTextRoundImageView) convertView.findViewById(R.id.avatar);
                    holder.realname = (TextView) convertView.findViewById(R.id.realname);
                    holder.count = (TextView) convertView.findViewById(R.id.count);
                    convertView.setTag(holder);
                } else {
                    holder = (SignCountHolder) convertView.getTag();
                }
                SignCount signCount = (SignCount) getItem(position);
                if (holder.avatar != null) {
                    // A null avatar loads the default drawable resource; otherwise the avatar path
                    // is appended to a fixed base address. Results are cached on disk in every
                    // form Glide keeps, with the default drawable as placeholder and error image.
                    Glide.with(context)
                            .load(
                                    signCount.getAvatar() == null ? R.drawable.icon_default_avator : "http://res.app-images.example" + signCount.getAvatar()
                            )
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.icon_default_avator)
                            .error(R.drawable.icon_default_avator)
                            .into(holder.avatar);

                    // When CommonUtils reports the avatar missing, the realname's last character
                    // is drawn on the image, or empty text when there is no name.
                    if (CommonUtils.isAvatarMissing(signCount.getAvatar())) {
                        if (!TextUtils.isEmpty(signCount.getRealname())) {
                            String realName = signCount.getRealname().substring(
                                    signCount.getRealname().length() - 1);
                            holder.avatar.addText(realName);
                        } else {
                            holder.avatar.addText("");
                        }
                    }
                }
                if (holder.realname != null) {
                    holder.realname.setText(signCount.getRealname());
                }
                if (holder.count != null) {
                    holder.count.setText(signCount.getCount() + "");
                }
                break;

        }


        return convertView;
    }

    /**
     * Shared by both row types: header rows fill only title, and item rows only the other three,
     * so getView checks each field for null before use.
     */
    class SignCountHolder {
        public AddTextRoundImageView avatar;
        public TextView realname;
        public TextView count;
        public TextView title;
    }
}

/*
 * Fills a feed list with rows of two kinds: a MonentEntity shown directly, or a DynamicEntity
 * whose wrapped MonentEntity is shown under an extra activity header. getView reuses
 * item_find_list rows through the shared ViewHolder and binds author, time, text, topic, a
 * work-style block, counts and a nine-picture grid. It then wires taps to the detail, tag,
 * profile, dial and preview activities. Praise and share taps are reported to the OnClickDynamic
 * set by the caller, and praise taps also change the entity in place. Data arrives through
 * setData, which refreshes the list.
 */
package com.jalmerel.activity.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalmerel.R;
import com.jalmerel.activity.live.MomentDetailActivity;
import com.jalmerel.activity.live.TagDetailActivity;
import com.jalmerel.activity.live.UserInformationActivity;
import com.jalmerel.entity.DBEntity.MonentEntity;
import com.jalmerel.entity.DynamicEntity;
import com.jalmerel.entity.FindImageEntity;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.TimeUtil;
import com.jalmerel.view.find.DifferentColorTextView;

import java.util.ArrayList;
import java.util.List;

public class MomentListAdapter<T> extends BaseAdapter {
    /**
     * Null until setData is called; until then getCount reports 0 rows.
     */
    private List<T> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * When false, a tap on the topic part of the text opens nothing; set through
     * setEnableTagClick.
     */
    private boolean enableTagClick = true;
    /**
     * Replaced by whichever grid was tapped, so the constructor's value is overwritten on the
     * first picture tap.
     */
    private BGANinePhotoLayout mCurrentClickNpl;
    private OnClickDynamic onClickDynamic;

    public MomentListAdapter(Context mContext, BGANinePhotoLayout mCurrentClickNpl) {
        this.mContext = mContext;
        this.mCurrentClickNpl = mCurrentClickNpl;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        if (mData == null) return 0;
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        // Returns null for an empty or unset list instead of indexing into it.
        if (mData == null || mData.size() == 0) return null;
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the given list by reference and redraws the visible rows.
     */
    public void setData(List<T> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public void setEnableTagClick(boolean enableTagClick) {
        this.enableTagClick = enableTagClick;
    }

    public void setOnClickDynamic(OnClickDynamic onClickDynamic) {
        this.onClickDynamic = onClickDynamic;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_find_list, parent, false);
            holder = ViewHolder.findViewAndCache(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MonentEntity entity;
        final DynamicEntity dynamicEntity;
        // The row kind is chosen by the runtime class of the element. Anything that is not a
        // MonentEntity is cast to DynamicEntity, so the list must hold only these two types or the
        // cast throws.
        if (mData.get(position) instanceof MonentEntity) {
            entity = (MonentEntity) getItem(position);
            // Plain moments hide the activity header that a recycled dynamic row may have shown.
            holder.layout_dynamic.setVisibility(View.GONE);
        } else {
            dynamicEntity = (DynamicEntity) getItem(position);
            entity = dynamicEntity.getContent();
            holder.fubuju.setBackgroundColor(Color.parseColor("#f7f7f7"));
            holder.layout_dynamic.setVisibility(View.VISIBLE);
            // tv1 is cleared first because only the comment case writes to it. For praise and
            // other types it stays empty, and tv2 carries the time and label.
            holder.tv1.setText("");
            // The dynamic type is compared with "comment" and then "praise"; every other value
            // gets the third label.
            if (dynamicEntity.getDynamicType().equals("comment")) {
                holder.tv1.setText(TimeUtil.getStrTime(dynamicEntity.getDynamicCreated(), "M-d HH:mm") + "评论：");
                holder.tv2.setText(dynamicEntity.getDynamicText());
            } else if (dynamicEntity.getDynamicType().equals("praise")) {
                holder.tv2.setText(TimeUtil.getStrTime(dynamicEntity.getDynamicCreated(), "M-d HH:mm") + "点赞");
            } else {
                holder.tv2.setText(TimeUtil.getStrTime(dynamicEntity.getDynamicCreated(), "M-d HH:mm") + "分享");
            }

        }
        // A null avatar loads the default drawable instead of a URL, and the same drawable covers
        // loading and failure.
        Glide.with(this.mContext).load(entity.getAvatar() == null ? R.drawable.icon_default_avator : entity.getAvatar()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.icon_default_avator).error(R.drawable.icon_default_avator).into(holder.img);
        // When CommonUtils.isAvatarMissing returns true, the last character of the author name is
        // drawn on the avatar, e.g. "Wei" gives "i".
        if (CommonUtils.isAvatarMissing(entity.getAvatar())) {
            if (!TextUtils.isEmpty(entity.getAuthor())) {
                String str = entity.getAuthor().substring(entity.getAuthor().length() - 1);
                holder.img.addText(str);
            } else {
                holder.img.addText("");
            }
        } else {
            holder.img.addText("");
        }
        holder.name.setText(entity.getAuthor());
        holder.time.setText(TimeUtil.getStrTime(entity.getCreated(), "M-d HH:mm"));
        // getReal is a Boolean, so null is treated the same as false and picks the other badge.
        if (entity.getReal() != null && entity.getReal()) {
            holder.real_img.setImageResource(R.drawable.fx_ysm);
        } else {
            holder.real_img.setImageResource(R.drawable.fx_wsm);
        }
        // Any exception in the topic block is printed and binding goes on with the counts, so a
        // failure here leaves this block only partly updated.
        try {
            if (entity.getTaxonomy() != null) {
                holder.content.setVisibility(View.VISIBLE);
                //话题后面内容不为空
                if (!TextUtils.isEmpty(entity.getText())) {
                    // With a topic, the text view gets the title wrapped in # marks as its first
                    // part and the post text (or empty) as the second. For example, title Jobs and
                    // text Hi give #Jobs# and Hi.
                    holder.content.setStr("#" + entity.getTaxonomy().getTitle() + "#", entity.getText());
                } else {
                    holder.content.setStr("#" + entity.getTaxonomy().getTitle() + "#", "");
                }

                // Taxonomy id 6 swaps the normal content area for the work layout, which shows
                // province plus city, the post text again, and a masked phone number with a dial
                // button.
                if (entity.getTaxonomy().getId() == 6) {
                    holder.content_layout.setVisibility(View.GONE);
                    holder.work_layout.setVisibility(View.VISIBLE);
                    holder.address.setText(entity.getUserProvince() + entity.getUserCity());
                    holder.yq.setText(entity.getText());
                    holder.mobile.setText("");
                    holder.call_phone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dials the full, unmasked number. ACTION_DIAL opens the dialer with
                            // the number filled in and does not place the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + entity.getMobile()));
                            mContext.startActivity(intent);
                        }
                    });
                    // Keeps the first three and last four characters, so 12345678901 becomes
                    // 123****8901. A number shorter than that throws into the catch below.
                    holder.mobile.setText(entity.getMobile().substring(0, 3) + "****" + entity.getMobile().substring(entity.getMobile().length() - 4));
                    // pic_fgx is shown only when the post has images.
                    if (entity.getImages() != null) {
                        holder.pic_fgx.setVisibility(View.VISIBLE);
                    } else {
                        holder.pic_fgx.setVisibility(View.GONE);
                    }
                } else {
                    holder.content_layout.setVisibility(View.VISIBLE);
                    holder.work_layout.setVisibility(View.GONE);
                }
            } else {
                // Without a topic the text is shown plainly, and the view is hidden when the text
                // is empty.
                holder.content_layout.setVisibility(View.VISIBLE);
                holder.work_layout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(entity.getText())) {
                    holder.content.setVisibility(View.VISIBLE);
                    holder.content.setText(entity.getText());
                } else {
                    holder.content.setVisibility(View.GONE);
                    holder.content.setText("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A zero count shows a fixed label; any other count shows the number itself.
        holder.talk.setText(entity.getCommentCount() == 0 ? "评论" : entity.getCommentCount() + "");
        holder.zan.setText(entity.getPraiseCount() == 0 ? "点赞" : entity.getPraiseCount() + "");
        holder.zan.setChecked(entity.getPraise());
        // Both lists are built fresh for each bind: thumbnails feed the grid and originals feed
        // the preview, and index i refers to the same image in both.
        ArrayList<String> imgsOriginal = new ArrayList<>();
        final ArrayList<String> thumbnails = new ArrayList<>();
        if (entity.getImages() == null) {
            holder.photo_layout.setVisibility(View.GONE);
        } else {
            holder.photo_layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < entity.getImages().size(); i++) {
                thumbnails.add(entity.getImages().get(i).getThumbnail());
                imgsOriginal.add(entity.getImages().get(i).getOriginal());
            }
            holder.photo_layout.setDelegate(new BGANinePhotoLayout.Delegate() {
                @Override
                public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
                    mCurrentClickNpl = ninePhotoLayout;
                    if (mCurrentClickNpl == null) {
                        return;
                    }
                    // One picture opens the single-image preview with the first original. More
                    // than one opens the gallery at the tapped index, so tapping the third of four
                    // starts at position 2.
                    if (mCurrentClickNpl.getItemCount() == 1) {
                        // 预览单张图片
                        mContext.startActivity(BGAPhotoPreviewActivity.newIntent(mContext, null, imgsOriginal.get(0)));
                    } else if (mCurrentClickNpl.getItemCount() > 1) {
                        // 预览多张图片
                        mContext.startActivity(BGAPhotoPreviewActivity.newIntent(mContext, null, imgsOriginal, mCurrentClickNpl.getCurrentClickItemPosition()));
                    }
                }
            });
            holder.photo_layout.setData(thumbnails);
        }

        holder.fubuju.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(MomentDetailActivity.buildIntent(mContext, entity.getId(), null));
            }
        });
        // A tap on the surrounding layout flips the check box by hand, then flips the entity's
        // praise flag and moves its count by one, e.g. not praised with 4 becomes praised with 5.
        // The entity is changed in place, so the next bind shows the new state.
        holder.layout_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.zan.setChecked(!holder.zan.isChecked());
                boolean isZan = entity.getPraise();
                entity.setPraise(!isZan);
                if (!isZan) {
                    entity.setPraiseCount(entity.getPraiseCount() + 1);
                } else {
                    entity.setPraiseCount(entity.getPraiseCount() - 1);
                }
                onClickDynamic.clickZan(entity);
            }
        });
        // CheckBox toggles itself before this runs, so only the entity is updated here, the same
        // way as for the layout tap above.
        holder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isZan = entity.getPraise();
                entity.setPraise(!isZan);
                if (!isZan) {
                    entity.setPraiseCount(entity.getPraiseCount() + 1);
                } else {
                    entity.setPraiseCount(entity.getPraiseCount() - 1);
                }
                onClickDynamic.clickZan(entity);
            }
        });
        holder.layout_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDynamic.clickShare(entity);
            }
        });
        // The text view reports two tap regions. The topic part opens TagDetailActivity, using id
        // 0 when there is no taxonomy, and the rest opens the moment's detail.
        holder.content.setOnTextClick(new DifferentColorTextView.OnTextClick() {
            @Override
            public void click() {
                if (enableTagClick) {
                    mContext.startActivity(TagDetailActivity.buildIntent(mContext, entity.getTaxonomy() == null ? 0 : entity.getTaxonomy().getId()));
                }
            }

            @Override
            public void clickContent() {
                mContext.startActivity(MomentDetailActivity.buildIntent(mContext, entity.getId(), null));

            }
        });
        // The avatar opens the author's profile with this post's user id, avatar and name.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(UserInformationActivity.buildIntent(mContext, entity.getUserId(), entity.getAvatar(), entity.getAuthor()));
            }
        });
        return convertView;
    }

    private void photoPreviewWrapper() {

    }


    /**
     * Receives praise and share taps together with the moment bound to that row.
     */
    public interface OnClickDynamic {
        void clickZan(MonentEntity finddeyListEntity);

        void clickTalk();

        void clickShare(MonentEntity finddeyListEntity);
    }


}

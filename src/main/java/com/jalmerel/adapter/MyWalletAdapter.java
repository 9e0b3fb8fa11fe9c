/*
 * Turns pages of wallet records into one flat list for a ListView and binds each record into a
 * row. Each page is a map from a key to its records. setData or assembleList either replaces
 * everything or appends a page. mapToList flattens a page and stamps each record with a month
 * label and a flag saying whether its row shows the month header. getView then runs getName,
 * initCashView, initBtn and initAvatar on the row's views; getName writes lastNameStr, which
 * initAvatar reads, and initBtn may overwrite the amount that initCashView set. Pay-button taps go
 * to the listener given to setPayLinstener, and row taps open BillingDetailsActivity.
 */
package com.jalmerel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinex.sdk.image.loader.ImageLoader;
import com.solrinex.utils.TimeUtils;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.transfer.BillingDetailsActivity;
import com.jalmerel.entity.BillEntity;
import com.jalmerel.entity.OrderEntity;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.DateUtils;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.view.RoundedImageView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

public class MyWalletAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Every page merged so far, under the same keys as the incoming maps. The comparator negates
     * compareTo, so keys sort in descending string order and lastKey returns the smallest key
     * seen. assembleList compares that key with a new page's first key to decide whether the page
     * continues the last group.
     */
    private TreeMap<String, List<OrderEntity>> mCache;
    /**
     * The flattened rows in display order; getCount, getItem and getView read it by position, and
     * only assembleList changes it.
     */
    private List<OrderEntity> mData;
    private Context mContext;

    private MyWalletAdapter.OnPayClickLinstner mLinstener;
    /**
     * Last character of the counterpart's name, written by getName and read by initAvatar for the
     * same row. It is shared across rows, so getName must run before initAvatar on every bind.
     */
    private String lastNameStr;
    /**
     * Pixel text size of the amount view as first inflated, kept so initCashView can restore it
     * after shrinking the text on a recycled row.
     */
    private float mCashTextSize;

    public MyWalletAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        mCache = new TreeMap<String, List<OrderEntity>>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                return -obj1.compareTo(obj2);
            }
        });
        mData = new ArrayList<OrderEntity>();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public OrderEntity getItem(int position) {
        // Returns null when the list is empty; positions come from the ListView and stay below
        // getCount.
        return mData == null || mData.size() == 0 ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Pass isReLoad true for a first page or a refresh and false to append a further page; the
     * list is notified after merging.
     */
    public void setData(TreeMap<String, List<OrderEntity>> map, boolean isReLoad) {
        assembleList(map, isReLoad);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyWalletAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_my_wallet, parent, false);
            holder = MyWalletAdapter.ViewHolder.findViewAndCache(convertView);
            // Read before any binding changes the text size, so it holds the layout's own value.
            mCashTextSize = holder.mCashView.getTextSize();
        } else {
            holder = (MyWalletAdapter.ViewHolder) convertView.getTag();
        }
        OrderEntity entity = getItem(position);
        // getName must run before initAvatar because it sets lastNameStr for this row.
        holder.mNameView.setText(getName(entity));

        // initCashView must precede initBtn, which rewrites the amount text and color for ways 3
        // and 4 at status 4.
        initCashView(entity, holder.mCashView);
        initBtn(entity, holder.mAction, holder.mCashView);

        holder.mDateView.setText(getDate(entity.getTime()));
        initAvatar(entity, holder.mIconView, holder.mLastName);
        // mapToList sets isShowMonth only on the first row of a month group, so the header appears
        // once per group.
        if (entity.isShowMonth()) {
            holder.mLayout.setVisibility(View.VISIBLE);
            holder.mMonthView.setText(entity.getMonth());
        } else {
            holder.mLayout.setVisibility(View.GONE);
        }
        // With a colon, only the piece between the first and second colon follows the note label:
        // "a:b:c" shows b, ":b" shows b, and "a:" splits to a single piece, so the note is
        // cleared.
        if (entity.getRemark() != null && entity.getRemark().contains(":")
                ) {
            String[] strings = entity.getRemark().split(":");
            if (strings.length > 1 && strings[1] != null && !strings[1].equals("")) {
                holder.mNoteView.setText("备注：" + strings[1]);
            } else {
                holder.mNoteView.setText("");
            }
        } else {
            // Without a colon the whole remark is shown, and a null or empty remark clears text
            // left from a recycled row.
            if (TextUtils.isEmpty(entity.getRemark())) {
                holder.mNoteView.setText("");
            } else {
                holder.mNoteView.setText("备注：" + entity.getRemark());
            }
        }


        // Listeners are set on every bind so a recycled row acts on its current entity. Only
        // statuses 1 and 4 reach the pay listener, and nothing happens while none is set.
        holder.mAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLinstener != null && (entity.getStatus() == 1 || entity.getStatus() == 4))
                    mLinstener.onClick(entity);
            }
        });

        holder.mOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the details screen for this record, passing its id, amount and way code
                // along with a true flag.
                mContext.startActivity(BillingDetailsActivity.buildIntentFromWallet(mContext, entity.getId(), true, entity.getAmount(), entity.getWay()));
            }
        });

        return convertView;
    }

    /**
     * 设置钱包流水对应提示标题
     */

    private String getName(OrderEntity entity) {
        // Starts from the record's realname; ways not matched below return it unchanged.
        String name = entity.getRealname();
        // Way 2 appends every target name to the realname with no separator before the first:
        // realname A with targets B and C gives "AB,C".
        if (entity.getWay() == 2) {
            if (entity.getItems() != null && entity.getItems().size() > 0) {
                if (entity.getItems().size() == 1) {

                    LogUtil.i("xiaojian", " entity.getItems().get(0):" + entity.getItems().get(0).getTargetRealname());
                    // With exactly one target, its last character is kept for the avatar badge. An
                    // empty target name gives none.
                    lastNameStr = TextUtils.isEmpty(entity.getItems().get(0).getTargetRealname()) ? "" : entity.getItems().get(0).getTargetRealname().substring(entity.getItems().get(0).getTargetRealname
                            ().length() - 1);
                }

                for (int i = 0; i < entity.getItems().size(); i++) {

                    BillEntity billEntity = entity.getItems().get(i);
                    if (i == entity.getItems().size() - 1) {
                        name += billEntity.getTargetRealname();
                    } else {

                        name += billEntity.getTargetRealname() + ",";


                    }

                }
            }
        } else if (entity.getWay() == 1) {

            name = entity.getRealname();
            LogUtil.i("xiaojian", " name:" + name);
            // An empty realname leaves no badge text.
            lastNameStr = TextUtils.isEmpty(entity.getRealname()) ? "" : entity.getRealname().substring(entity.getRealname().length() - 1);
        } else if (entity.getWay() == 6) {
            // Ways 6 and 5 insert the realname into a formatted string resource; ways 3, 4 and 7
            // to 12 use fixed labels whatever the realname.
            name = mContext.getString(R.string.wallet_apply_to, name);
        } else if (entity.getWay() == 5) {
            name = mContext.getString(R.string.wallet_paied, name);
        } else if (entity.getWay() == 3) {
            name = "充值";
        } else if (entity.getWay() == 4) {
            name = "提现";
        } else if (entity.getWay() == 7) {
            name = "手机充值";
        } else if (entity.getWay() == 8) {
            name = "系统退款";
        } else if (entity.getWay() == 9) {
            name = "社保缴纳";
        } else if (entity.getWay() == 10) {
            name = "系统退款";

        } else if (entity.getWay() == 11) {
            name = "保险缴纳";

        } else if (entity.getWay() == 12) {
            name = "系统退款";

        }
        return name;
    }

    /**
     * Parses the record time with the pattern yyyy-MM-dd HH:mm:ss and formats it with
     * DateUtils.formatCustomTime, passing 1 as the second argument.
     */
    private String getDate(String jobTime) {
        int i = 1;
        long time = TimeUtils.getTime(jobTime, "yyyy-MM-dd HH:mm:ss");

        return DateUtils.formatCustomTime(time, i);
    }

    /**
     * 设置传递过来的CashView值。
     */

    private void initCashView(OrderEntity entity, TextView cashView) {
        // The amount is stored in hundredths and shown divided by 100.0. 12345 becomes "123.45",
        // which has length 6, so the layout's text size is kept.
        switch (entity.getWay()) {
            // Ways 1, 3, 8, 10 and 12 show a plus sign in color5.
            case 1:
            case 3:
            case 8:
            case 10:
            case 12:
                // Text longer than 7 characters shrinks the font. 1234567 gives "12345.67", length
                // 8, so the size becomes 19 - 1*2 = 17 here and 19 - 1 = 18 for the expense ways
                // below. Shorter text gets the layout's size back.
                int extraChars = String.valueOf(entity.getAmount() / 100.0).length() - 7;
                if (extraChars > 0) {
                    // The one-argument setTextSize takes scaled pixels, while the restore names
                    // pixels explicitly, because mCashTextSize came from getTextSize, which
                    // returns pixels.
                    cashView.setTextSize(19 - extraChars * 2);      //更改Cash的字体大小。
                } else {
                    cashView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCashTextSize);
                }
                // String.valueOf keeps at least one decimal, so an amount of 100 shows as "+1.0".
                cashView.setText("+" + String.valueOf(entity.getAmount() / 100.0));
                cashView.setTextColor(mContext.getResources().getColor(R.color.color5));
                break;

            // Ways 2, 4, 5, 6, 7, 9 and 11 show a minus sign in color6. Any other way leaves the
            // text, size and color from the recycled row.
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
                extraChars = String.valueOf(entity.getAmount() / 100.0).length() - 7;
                if (extraChars > 0) {
                    cashView.setTextSize(19 - extraChars);      //更改Cash的字体大小。
                } else {
                    cashView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCashTextSize);
                }
                cashView.setText("-" + String.valueOf(entity.getAmount() / 100.0));
                cashView.setTextColor(mContext.getResources().getColor(R.color.color6));
                break;
        }
    }

    /**
     * Chooses the row icon by way code. For ways 1 and 2, the badge is only shown when isAvatarMissing
     * is true and lastNameStr is non-empty.
     */
    private void initAvatar(OrderEntity entity, ImageView mIconView, TextView lastName) {
        // Hidden first so a recycled row never keeps a badge from another record; the cases below
        // show it again only where they decide to.
        lastName.setVisibility(View.GONE);
        switch (entity.getWay()) {
            case 1:
                ImageLoader.getInstance().displayImage(entity.getAvatar(), mIconView, WorkingHoursApp.getInst().getDisplayImageOptions
                        (R.drawable.icon_default_avator));
                if (CommonUtils.isAvatarMissing(entity.getAvatar()) && !TextUtils.isEmpty(lastNameStr)) {
                    lastName.setText(lastNameStr);
                    lastName.setVisibility(View.VISIBLE);
                } else {
                    lastName.setVisibility(View.GONE);
                }


                break;
            case 2:
                // With no items, the icon is left as the recycled view had it.
                if (entity.getItems() == null || entity.getItems().isEmpty()) {
                    return;
                }

                if (entity.getItems().size() > 1) {
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_batch_transfer, mIconView);
                } else {
                    ImageLoader.getInstance().displayImage(entity.getItems().get(0).getAvatar(), mIconView,
                            WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
                    if (CommonUtils.isAvatarMissing(entity.getItems().get(0).getAvatar()) && !TextUtils.isEmpty(lastNameStr)) {
                        lastName.setText(lastNameStr);
                        lastName.setVisibility(View.VISIBLE);
                    } else {
                        lastName.setVisibility(View.GONE);
                    }
                }
                break;
            case 3:
                // Ways 3, 4, 8, 10 and 12 show the record's own avatar, with display options built
                // around the default avatar drawable.
                ImageLoader.getInstance().displayImage(entity.getAvatar(), mIconView, WorkingHoursApp.getInst().getDisplayImageOptions
                        (R.drawable.icon_default_avator));
                break;
            case 4:
                ImageLoader.getInstance().displayImage(entity.getAvatar(), mIconView,
                        WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
                break;
            case 5:
            case 6:
                // Ways 5 and 6 set a fixed drawable directly, without the loader.
                mIconView.setImageResource(R.drawable.icon_apply_pay);
                break;
            case 7:
                // Ways 7, 9 and 11 use the first item's avatar and expect a non-null list to hold
                // at least one item.
                if (entity.getItems() != null) {
                    ImageLoader.getInstance().displayImage(entity.getItems().get(0).getAvatar(), mIconView, WorkingHoursApp.getInst()
                            .getDisplayImageOptions(R.drawable.icon_default_avator));
                }
                break;
            case 8:
                ImageLoader.getInstance().displayImage(entity.getAvatar(), mIconView,
                        WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
                break;
            case 9:
                if (entity.getItems()!=null) {
                    ImageLoader.getInstance().displayImage(entity.getItems().get(0).getAvatar(), mIconView, WorkingHoursApp
                            .getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
                }
                break;
            case 10:
                ImageLoader.getInstance().displayImage(entity.getAvatar(), mIconView,
                        WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
                break;
            case 11:
                if (entity.getItems()!=null) {
                    ImageLoader.getInstance().displayImage(entity.getItems().get(0).getAvatar(), mIconView, WorkingHoursApp
                            .getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
                }
                break;
            case 12:
                ImageLoader.getInstance().displayImage(entity.getAvatar(), mIconView,
                        WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
                break;
        }
    }

    private void initBtn(OrderEntity entity, Button btn, TextView cashView) {
        // Way 6 is the only case that can enable the button, and only at status 1; every other
        // shown state is disabled with a transparent background.
        if (entity.getWay() == 6) {
            btn.setVisibility(View.VISIBLE);
            String showText = "";
            // Gravity is reset on each bind because a recycled button may still be centered from a
            // status-1 row.
            btn.setGravity(Gravity.RIGHT | Gravity.END);
            if (entity.getStatus() == 1) {
                showText = "支付";
                btn.setGravity(Gravity.CENTER);
                btn.setBackgroundColor(mContext.getResources().getColor(R.color.color6));
                btn.setTextColor(mContext.getResources().getColor(R.color.color1));
                btn.setEnabled(true);
            } else if (entity.getStatus() == 2) {
                showText = "";
                // Status 2 hides the button; a status outside 1 to 4 keeps it visible with empty
                // text and the recycled row's colors.
                btn.setVisibility(View.GONE);
            } else if (entity.getStatus() == 3) {
                showText = "已取消";
                btn.setBackgroundColor(Color.TRANSPARENT);
                btn.setTextColor(mContext.getResources().getColor(R.color.color3));
                btn.setEnabled(false);
            } else if (entity.getStatus() == 4) {
                showText = "支付失败";
                btn.setBackgroundColor(Color.TRANSPARENT);
                btn.setTextColor(mContext.getResources().getColor(R.color.color3));
                btn.setEnabled(false);

            }
            btn.setText(showText);          //调用最后的Btn的文本显示。
        } else if (entity.getWay() == 5) {
            btn.setVisibility(View.VISIBLE);

            String showText = "";
            if (entity.getStatus() == 1) {
                showText = "等待付款";
                btn.setBackgroundColor(Color.TRANSPARENT);
                btn.setTextColor(mContext.getResources().getColor(R.color.color5));
                btn.setEnabled(false);
            } else if (entity.getStatus() == 2) {
                showText = "";
                btn.setVisibility(View.GONE);
                btn.setEnabled(false);
            } else if (entity.getStatus() == 3) {
                showText = "已取消";
                btn.setBackgroundColor(Color.TRANSPARENT);
                btn.setTextColor(mContext.getResources().getColor(R.color.color3));
                btn.setEnabled(false);
            } else if (entity.getStatus() == 4) {
                showText = "支付失败";
                btn.setBackgroundColor(Color.TRANSPARENT);
                btn.setTextColor(mContext.getResources().getColor(R.color.color3));
                btn.setEnabled(false);
            }
            btn.setText(showText);
        } else if (entity.getWay() == 4 || entity.getWay() == 3) {
            btn.setVisibility(View.VISIBLE);
            String showText = "";
            if (entity.getStatus() == 1) {
                showText = "进行中";
                btn.setBackgroundColor(Color.TRANSPARENT);
                btn.setTextColor(mContext.getResources().getColor(R.color.color5));
                btn.setEnabled(false);
            } else if (entity.getStatus() == 2) {
                showText = "";
                btn.setEnabled(false);
                btn.setVisibility(View.GONE);
            } else if (entity.getStatus() == 3) {
                showText = "已取消";
                btn.setBackgroundColor(Color.TRANSPARENT);
                btn.setTextColor(mContext.getResources().getColor(R.color.color3));
                btn.setEnabled(false);
            } else if (entity.getStatus() == 4) {
                showText = "失败";
                btn.setBackgroundColor(Color.TRANSPARENT);
                btn.setTextColor(mContext.getResources().getColor(R.color.color3));
                btn.setEnabled(false);
                // A failed way-3 or way-4 record replaces the amount that initCashView set with a
                // plus sign in color5, so a way-4 row shown as "-1.0" becomes "+1.0".
                cashView.setText("+" + String.valueOf(entity.getAmount() / 100.0));
                cashView.setTextColor(mContext.getResources().getColor(R.color.color5));
            }

            btn.setText(showText);
        } else {
            // Ways other than 3 to 6 have no button.
            btn.setVisibility(View.GONE);
        }
    }

    /**
     * A reload clears the cache and the list, then flattens the whole map with a header on its
     * first row. An append merges the map into the cache and adds its rows, and a null or empty
     * map adds nothing. When the cache's last key equals the new map's first key, the page
     * continues the group already shown, so its first row gets no header.
     */
    public void assembleList(TreeMap<String, List<OrderEntity>> map, boolean isReLoad) {
        List<OrderEntity> toAddList = new ArrayList<OrderEntity>();
        if (isReLoad) {
            mCache.clear();
            mCache.putAll(map);
            mData.clear();
            toAddList = mapToList(map, false);
        } else {
            if (map != null && map.size() > 0) {
                // lastKey throws NoSuchElementException on an empty TreeMap, so an append expects
                // an earlier load to have filled mCache.
                if (mCache.lastKey().equals(map.firstKey())) {
                    // list连接
                    toAddList = mapToList(map, true);
                } else {
                    // 不连接
                    toAddList = mapToList(map, false);
                }
                mCache.putAll(map);
            }
        }
        mData.addAll(toAddList);
    }

    /**
     * Flattens a page in the map's own key order and changes each record's month label and header
     * flag in place. isShowMonth true means the page continues the previous group, so only then
     * does the very first row lose its header. The first row under every later key shows one, and
     * all other rows hide it.
     */
    private List<OrderEntity> mapToList(TreeMap<String, List<OrderEntity>> map, boolean isShowMonth) {
        List<OrderEntity> tempList = new ArrayList<OrderEntity>();
        int i = 0;
        for (String key : map.keySet()) {
            List<OrderEntity> mList = map.get(key);
            for (int j = 0; j < mList.size(); j++) {
                OrderEntity orderEntiy = mList.get(j);
                // Removes spaces from the month key and pads a five-character result with a 0 at
                // index 4, so a single-digit second part gets two digits before the comparison
                // with DateUtils.getCurrenTime(false).
                StringBuffer strKey = new StringBuffer(TimeUtils.getMonthNum(key).replace(" ",""));
                if (strKey.toString().length() < 6) {
                    strKey.insert(4, "0");
                }
                // A match gets the fixed current-month label; otherwise the label joins the two
                // space-separated parts with the year and month characters.
                if (strKey.toString().equals(DateUtils.getCurrenTime(false)))
                    orderEntiy.setMonth("本月");
                else {
                    String[] monthStr = TimeUtils.getMonthNum(key).split(" ");
                    if (monthStr != null)
                        orderEntiy.setMonth(monthStr[0] + "年" + monthStr[1] + "月");
                }

                if (i == 0 && j == 0) {
                    if (isShowMonth) {
                        orderEntiy.setIsShowMonth(false);
                    } else {
                        orderEntiy.setIsShowMonth(true);
                    }
                } else if (i != 0 && j == 0) {
                    orderEntiy.setIsShowMonth(true);
                } else {
                    orderEntiy.setIsShowMonth(false);
                }
                tempList.add(orderEntiy);
            }
            // i counts keys, so only the first key's first row is treated as the page start.
            i++;
        }
        return tempList;
    }

    /**
     * Only one listener is kept; a later call replaces it, and null turns pay taps off.
     */
    public void setPayLinstener(MyWalletAdapter.OnPayClickLinstner listener) {
        this.mLinstener = listener;
    }

    /**
     * Receives the entity of a row whose pay button was tapped at status 1 or 4.
     */
    public interface OnPayClickLinstner {
        public void onClick(OrderEntity entity);
    }

    public static class ViewHolder {
        public TextView mMonthView;
        public TextView mNameView;
        public TextView mDateView;
        public TextView mCashView;
        public TextView mNoteView;
        public RoundedImageView mIconView;
        public RelativeLayout mLayout;
        public Button mAction;
        public RelativeLayout mOrderLayout;
        public TextView mLastName;

        /**
         * Looks up every row view once and stores the holder as the view's tag, which getView
         * reads back for recycled rows.
         */
        public static MyWalletAdapter.ViewHolder findViewAndCache(View view) {
            MyWalletAdapter.ViewHolder holder = new MyWalletAdapter.ViewHolder();
            holder.mMonthView = (TextView) view.findViewById(R.id.tv_month);
            holder.mNameView = (TextView) view.findViewById(R.id.tv_name);
            holder.mDateView = (TextView) view.findViewById(R.id.tv_time);
            holder.mNoteView = (TextView) view.findViewById(R.id.tv_note);
            holder.mCashView = (TextView) view.findViewById(R.id.tv_num);
            holder.mIconView = (RoundedImageView) view.findViewById(R.id.iv_icon);
            holder.mLayout = (RelativeLayout) view.findViewById(R.id.rl_month);
            holder.mAction = (Button) view.findViewById(R.id.btn_action);
            holder.mOrderLayout = (RelativeLayout) view.findViewById(R.id.rl_order);

            holder.mLastName = (TextView) view.findViewById(R.id.tv_wallet_lastName);

            view.setTag(holder);
            return holder;
        }
    }
}

/*
 * Drop-down popup that lists map search results (PoiInfo name and address) and reports the tapped
 * row's position through PopCallBack. The constructor sizes the window from the screen and wires a
 * ListView to the inner adapter over the same list it was given. showPopupWindow toggles the popup
 * and switches the caller-supplied ImageView to an open-state icon, while the dismiss override
 * switches it back. An item tap dismisses first and then calls the callback, so
 * setPopcallbackLinster must have been called before any row is tapped.
 */
package com.jalmerel.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.jalmerel.R;
import com.jalmerel.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SignPopWindow extends PopupWindow {

    private View conentView;
    private List<PoiInfo> data = new ArrayList<PoiInfo>();
    private Activity context;
    private Handler handler;
    private PopCallBack mpopcallback;
    private ImageView img;

    public void setPopcallbackLinster(PopCallBack popcallback) {
        mpopcallback = popcallback;
    }

    public SignPopWindow(final Activity context, List<PoiInfo> data, ImageView img) {
        this.context = context;
        this.data = data;
        this.img = img;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.sign_popwin_dialog, null);
        // Screen size in pixels from the activity's display. For example, a 1080×1920 screen gives
        // a popup 1080 px minus 40 dp wide and 768 px (two fifths) tall.
        final int h = context.getWindowManager().getDefaultDisplay().getHeight();
        final int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(w - CommonUtils.dip2px(context, 40));
        // 设置弹出窗体的高
        this.setHeight(h * 2 / 5);
        // 设置弹出窗体可点击

        this.setFocusable(true);
        // 点击窗口外隐藏
        this.setOutsideTouchable(true);
        this.update();
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationPreview);
        ListView lv = (ListView) conentView.findViewById(R.id.listView);

        final SignListAdapter adapter = new SignListAdapter(context, data);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Dismissing before the callback restores the indicator icon before the caller
                // reacts to the choice.
                SignPopWindow.this.dismiss();
                mpopcallback.poponclick(position);
            }
        });


    }

    /**
     * The showAsDropDown overload that takes a gravity needs API 19, which the annotation marks.
     * The popup anchors below parent, shifted 20 px down.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showPopupWindow(View parent) {
        // Acts as a toggle: a second call while showing closes it.
        if (!this.isShowing()) {
            img.setImageResource(R.drawable.jzd_rlxz_2);
            WindowManager wm = (WindowManager) context.getSystemService(
                    Context.WINDOW_SERVICE);

            int screenWidth = wm.getDefaultDisplay().getWidth();
            this.showAsDropDown(parent, 0, 20, Gravity.BOTTOM);
            Log.v("Yang1", "获取" + screenWidth);
        } else {
            this.dismiss();
        }

    }

    @Override
    public void dismiss() {
        // Every dismiss call, whether from the toggle or an item tap, restores the closed-state
        // icon.
        super.dismiss();
        img.setImageResource(R.drawable.jzd_rlxz);
    }

    /**
     * Non-static inner adapter binding each PoiInfo to one row. It keeps the popup's list
     * reference rather than a copy, so it reads whatever that list holds when asked.
     */
    class SignListAdapter extends BaseAdapter {
        private Context mContext;
        private List<PoiInfo> data = new ArrayList<PoiInfo>();
        private LayoutInflater mInflater;

        public SignListAdapter(Context mContext, List<PoiInfo> data) {
            this.mContext = mContext;
            this.data = data;
            mInflater = LayoutInflater.from(mContext);


        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public PoiInfo getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Row views are recycled: a new one is inflated and its holder cached in the tag only
            // when none is passed in.
            if (view == null) {
                view = mInflater.inflate(R.layout.item_sign_list, null);
                holder = ViewHolder.findViewAndCache(view);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final PoiInfo data = getItem(position);
            holder.content.setText(data.name);
            holder.address.setText(data.address);

            return view;
        }
    }

    private static class ViewHolder {
        public TextView content;
        public TextView address;

        /**
         * Looks up both text views once and stores the holder as the view's tag, which getView
         * reads back for recycled rows.
         */
        public static ViewHolder findViewAndCache(View view) {
            ViewHolder holder = new ViewHolder();
            holder.content = (TextView) view.findViewById(R.id.content);
            holder.address = (TextView) view.findViewById(R.id.address);
            view.setTag(holder);
            return holder;
        }
    }

    public interface PopCallBack {
        void poponclick(int position);
    }
}

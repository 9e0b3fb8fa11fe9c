/*
 * Drop-down menu anchored to a view, offering two rows that open FavoriteWantedActivity and
 * MyPushListActivity. The constructor inflates the layout and wires both rows. showPopupWindow
 * toggles the window and places it near the right edge of the screen. A tap on either row
 * dismisses the menu before starting its activity.
 */
package com.jalmerel.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jalmerel.R;
import com.jalmerel.activity.FavoriteWantedActivity;
import com.jalmerel.activity.MyPushListActivity;
import com.jalmerel.utils.CommonUtils;

public class WantedMorePopWindow extends PopupWindow implements View.OnClickListener{
    private Handler handler;
    private Activity context;
    private View conentView;

    public WantedMorePopWindow(Activity context) {
        super();
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.wanted_more_pop_window, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(conentView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a touch outside the popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A background is still set so that outside touches can dismiss the window.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.AnimationPreview);
        LinearLayout shoucang= (LinearLayout) conentView
                .findViewById(R.id.layout_shoucang);
        LinearLayout fabu= (LinearLayout) conentView
                .findViewById(R.id.layout_fabu);
        shoucang.setOnClickListener(this);
        fabu.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Dismissed first for both rows, so the menu is gone whichever activity starts.
        dismiss();
        if(v.getId()==R.id.layout_shoucang){
            Intent intent=new Intent(context,FavoriteWantedActivity.class);
            context.startActivity(intent);
        }
        if(v.getId()==R.id.layout_fabu){
            Intent intent=new Intent(context,MyPushListActivity.class);
            context.startActivity(intent);
        }

    }
    /**
     * Calling this while the popup is showing hides it instead, so the same anchor both opens and
     * closes it.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            int bao=manager.getDefaultDisplay().getWidth();
            int dp12=CommonUtils.dip2px(context,12);
            // Measuring with unspecified specs (0) gives the content's natural width before it is
            // shown.
            this.getContentView().measure(0, 0);
            // The x offset from the anchor's left edge is screen width minus dp12 minus popup
            // width. With the anchor at the screen's left edge, a 1080-pixel screen, a dp12 of 36
            // and a 300-pixel popup this is 744, leaving the popup's right edge 36 pixels from the
            // screen edge.
            showAsDropDown(parent,bao-dp12-this.getContentView().getMeasuredWidth(),0);
            Log.v("Yang1","获取"+bao);

        }else {
            dismiss();
        }
    }
}

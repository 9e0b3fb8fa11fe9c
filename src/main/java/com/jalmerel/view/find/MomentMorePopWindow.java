/*
 * Full-width popup at the bottom of the screen offering delete and cancel. The constructor
 * inflates the layout and wires both buttons. Delete only calls the PopCallBack set through
 * setOnPopCallBack, while cancel dismisses the popup.
 */
package com.jalmerel.view.find;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jalmerel.R;

/**
 * Bottom menu of a moment with "删除" and "取消". Delete only reports popDel; showPopupWindow
 * opens the menu or, when it is showing, closes it.
 */
public class MomentMorePopWindow extends PopupWindow {

    public interface PopCallBack {
        void popDel();
    }

    private PopCallBack mPopCallBack;

    public MomentMorePopWindow(Activity context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.moment_more_pop_window, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Transparent background so the layout shows its own look; together with focusable and
        // outside-touchable, a touch outside the popup closes it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.MyPopupWindow_anim_style);
        view.findViewById(R.id.del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete leaves the popup open; closing it is up to the callback.
                if (mPopCallBack != null) {
                    mPopCallBack.popDel();
                }
            }
        });
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnPopCallBack(PopCallBack popCallBack) {
        mPopCallBack = popCallBack;
    }

    public void showPopupWindow(LinearLayout parent) {
        // A second call while the popup is open closes it instead of showing it again.
        if (isShowing()) {
            dismiss();
        } else {
            // The parent only supplies the window to attach to; the popup sits at the bottom with
            // no offset.
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }
}

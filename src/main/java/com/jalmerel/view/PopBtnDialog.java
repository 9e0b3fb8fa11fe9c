/*
 * Builds one button in code for each name, in array order, inside the inflated layout, and anchors
 * the window at the bottom across the full width. Each button's handler closes the dialog before
 * calling the listener. The listener is read at tap time and may be absent. The cancel button only
 * closes the dialog.
 */
package com.jalmerel.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmerel.R;

/**
 * Bottom sheet with one button per given name and a cancel button. A tap closes the sheet and
 * reports the button's place counted from 1.
 */
public class PopBtnDialog extends Dialog {

    private OnButtonClickListener mListener;

    public interface OnButtonClickListener {
        void onClick(int position);
    }

    public PopBtnDialog(Context context, String[] names) {
        super(context, R.style.dialog_menu);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_pop_btn, null);
        LinearLayout buttons = (LinearLayout) view.findViewById(R.id.layout);
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < names.length; i++) {
            TextView button = new TextView(context);
            button.setText(names[i]);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setTextColor(Color.parseColor("#333333"));
            button.setGravity(Gravity.CENTER);
            button.setBackgroundColor(Color.WHITE);
            // Final copy of the place counted from 1, for the handler: with names {"Camera",
            // "Album"}, tapping Album reports 2.
            final int position = i + 1;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is closed before the listener runs, and a tap with no listener set
                    // still closes it.
                    dismiss();
                    if (mListener != null) {
                        mListener.onClick(position);
                    }
                }
            });
            // Each button is 50dp tall with a 1dp gap below it; at density 3 that is 150px and
            // 3px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
            params.bottomMargin = (int) density;
            buttons.addView(button, params);
        }
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        Window window = getWindow();
        // Bottom gravity with MATCH_PARENT width makes the sheet span the width at the bottom
        // edge, and WRAP_CONTENT lets its height follow the number of buttons.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * May be called after construction, because the handlers read the field on each tap.
     */
    public void setListener(OnButtonClickListener listener) {
        mListener = listener;
    }
}

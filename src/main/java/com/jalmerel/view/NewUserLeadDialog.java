/*
 * Inflates one layout as the dialog's content and sends taps on its confirm and cancel buttons to
 * the listener in the field. The field is read at tap time, so a listener set after construction
 * is the one called.
 */
package com.jalmerel.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jalmerel.R;

/**
 * 新手引导: asks a first-time user whether to open the help pages. Both buttons only report to
 * the listener, which dismisses the dialog.
 */
public class NewUserLeadDialog extends Dialog {

    /**
     * Must be set through setClicklistener before either button is tapped, since both handlers
     * call it with no null check.
     */
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

    public NewUserLeadDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_new_user_lead, null);
        setContentView(view);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doConfirm();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doCancel();
            }
        });
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}

/*
 * A prompt dialog assembled by its nested Builder. Setters only store values; nothing is built
 * until create inflates dialog_custom, fills the parts that were set, hides those that were not,
 * and wires the two buttons. Each create call makes a new dialog and layout from the Builder's
 * current fields, so setters must be called before create.
 */
package com.jalmerel.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmerel.R;

/**
 * 通用提示框, built with CustomDialog.Builder: an optional title, a message or a custom content
 * view, and up to two buttons. The positive button only calls its listener (which dismisses when it
 * wants to); the negative button dismisses when it has no listener.
 */
public class CustomDialog extends Dialog {

    /**
     * theme is a style resource passed straight to Dialog.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private int theme;
        private String title;
        private String message;
        /**
         * 0 means the message keeps the size from the layout XML.
         */
        private int messageSize;
        /**
         * When set, takes precedence over message and messageSize.
         */
        private View contentView;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            // R.style.MyDialog is the theme used when none is given.
            this(context, R.style.MyDialog);
        }

        public Builder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** Message text size in sp. */
        public Builder setMessageSize(int size) {
            this.messageSize = size;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public CustomDialog create() {
            // Declared final so the click handlers below can pass this dialog to the listeners.
            final CustomDialog dialog = new CustomDialog(context, theme);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            TextView titleView = (TextView) layout.findViewById(R.id.title);
            TextView messageView = (TextView) layout.findViewById(R.id.message);
            LinearLayout content = (LinearLayout) layout.findViewById(R.id.content_layout);
            TextView positive = (TextView) layout.findViewById(R.id.btn_confirm);
            TextView negative = (TextView) layout.findViewById(R.id.btn_cancel);

            // A null or empty title hides the title view.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }
            if (contentView != null) {
                // removeAllViews clears content_layout's children from the XML before the custom
                // view is added full-width.
                content.removeAllViews();
                content.addView(contentView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else if (TextUtils.isEmpty(message)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setText(message);
                // Sizes of 0 or less leave the XML text size in place.
                if (messageSize > 0) {
                    messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageSize);
                }
            }
            // Buttons are hidden only for null text. Unlike the title check, "" still shows a
            // button, just an empty one.
            if (positiveButtonText == null) {
                positive.setVisibility(View.GONE);
            } else {
                positive.setText(positiveButtonText);
                positive.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (positiveButtonClickListener != null) {
                            // No dismiss follows, so the positive listener must call
                            // dialog.dismiss itself; with no listener the button does nothing.
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                });
            }
            if (negativeButtonText == null) {
                negative.setVisibility(View.GONE);
            } else {
                negative.setText(negativeButtonText);
                negative.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (negativeButtonClickListener != null) {
                            // When a negative listener is set, it replaces the default dismiss and
                            // must close the dialog itself.
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            }
            // The filled-in layout is attached as the dialog's content last, after every part has
            // been set up.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}

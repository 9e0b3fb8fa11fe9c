package com.jalmerel.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog in one of the MyDialog styles (no title, transparent frame); the content is set by the
 * user.
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}

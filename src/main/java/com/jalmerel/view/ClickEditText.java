/*
 * An EditText whose dispatchTouchEvent always returns false, so touches never reach it: it cannot
 * be focused or edited by tapping, and its parent gets the event instead.
 */
package com.jalmerel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class ClickEditText extends EditText {
    public ClickEditText(Context context) {
        super(context);
    }

    public ClickEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }
}

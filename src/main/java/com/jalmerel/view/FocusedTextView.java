/*
 * A TextView that always reports itself focused and ignores focus losses. Behavior that checks
 * isFocused, such as marquee scrolling when it is enabled, keeps running after another view or
 * window takes focus.
 */
package com.jalmerel.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class FocusedTextView extends TextView {
    public FocusedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FocusedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusedTextView(Context context) {
        super(context);
    }
    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Focus losses are dropped, so the superclass never sees focus leave; the window-focus
        // override below does the same.
        if(focused)
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if(hasWindowFocus)
            super.onWindowFocusChanged(hasWindowFocus);
    }
}

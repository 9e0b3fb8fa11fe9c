package com.jalmerel.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * Single-line text that scrolls endlessly when it is too long; it keeps scrolling without focus,
 * as FocusedTextView does.
 */
public class MarqueeTextView extends FocusedTextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }
}

package com.jalmerel.view;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * Input connection of LimitEditText: only Chinese characters and letters are taken from the
 * keyboard (names); any other committed text, such as emoji or digits, is refused.
 */
class mInputConnecttion extends InputConnectionWrapper {

    mInputConnecttion(InputConnection target, boolean mutable) {
        super(target, mutable);
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        if (!text.toString().matches("[\\u4e00-\\u9fa5a-zA-Z]*")) {
            return false;
        }
        return super.commitText(text, newCursorPosition);
    }
}

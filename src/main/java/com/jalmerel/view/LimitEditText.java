/*
 * An EditText that hands the superclass's input connection to mInputConnecttion, with false as the
 * second argument. The keyboard then talks to that object instead of to the plain connection.
 */
package com.jalmerel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class LimitEditText extends EditText {

    public LimitEditText(Context context) {
        super(context);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Calling super first fills outAttrs, such as the input type and IME options, before the
        // connection is wrapped.
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        return new mInputConnecttion(inputConnection, false);
    }



}

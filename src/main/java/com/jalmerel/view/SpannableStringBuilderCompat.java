/*
 * SpannableStringBuilder whose append methods return this subclass for chaining and treat null
 * text as a no-op.
 */
package com.jalmerel.view;

import android.text.SpannableStringBuilder;

public class SpannableStringBuilderCompat extends SpannableStringBuilder {
    public SpannableStringBuilderCompat() {
        super("");
    }

    public SpannableStringBuilderCompat(CharSequence text) {
        super(text, 0, text.length());
    }

    public SpannableStringBuilderCompat(CharSequence text, int start, int end) {
        super(text, start, end);
    }

    @Override
    public SpannableStringBuilderCompat append(CharSequence text) {
        if (null == text)
            return this;
        int length = length();
        // Inserts at the end by replacing the empty range there.
        return (SpannableStringBuilderCompat) replace(length, length, text, 0, text.length());
    }

    @Override
    public SpannableStringBuilderCompat append(CharSequence text, Object what, int flags) {
        if (null == text)
            return this;
        // The span covers exactly the appended text: appending "cd" to "ab" spans offsets 2 to 4.
        int length = length();
        append(text);
        setSpan(what, length, length(), flags);
        return this;
    }
}

/*
 * Shows a topic followed by content as spannable text, with each piece a TextClick span, and
 * forwards taps to an OnTextClick listener. setStr builds the text: the topic span carries true
 * and the content span false, and onClick uses that flag to choose between click and clickContent.
 */
package com.jalmerel.view.find;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Moment text that starts with its topic in another colour: a tap on the topic calls click(), a
 * tap on the rest calls clickContent().
 */
public class DifferentColorTextView extends TextView {

    public interface OnTextClick {
        void click();

        void clickContent();
    }

    private OnTextClick mOnTextClick;

    public DifferentColorTextView(Context context) {
        this(context, null);
    }

    public DifferentColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Needed so that taps on the spans reach TextClick.onClick; the next line hides the
        // pressed highlight.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    public void setOnTextClick(OnTextClick onTextClick) {
        mOnTextClick = onTextClick;
    }

    /** Shows topic (coloured) followed by content. */
    public void setStr(String topic, String content) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append(topic);
        // The topic span covers the whole text built so far, from 0 to the topic's length, in the
        // link colour.
        text.setSpan(new TextClick(true, Color.parseColor("#179AC1")), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Null or empty content adds no second span, so only the topic can be tapped and
        // clickContent never fires.
        if (content != null && content.length() > 0) {
            int start = text.length();
            text.append(content);
            // Content keeps the view's text colour as read when setStr runs.
            text.setSpan(new TextClick(false, getCurrentTextColor()), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }

    private class TextClick extends ClickableSpan {
        private final boolean mTopic;
        private final int mColor;

        TextClick(boolean topic, int color) {
            mTopic = topic;
            mColor = color;
        }

        @Override
        public void onClick(View widget) {
            // Without a listener a tap is ignored.
            if (mOnTextClick == null) {
                return;
            }
            if (mTopic) {
                mOnTextClick.click();
            } else {
                mOnTextClick.clickContent();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Colour comes from the span rather than the view's link colour, and the underline is
            // turned off.
            ds.setColor(mColor);
            ds.setUnderlineText(false);
        }
    }
}

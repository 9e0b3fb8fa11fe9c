/*
 * Builds a reply line as one spannable text of clickable parts and sends taps to a listener.
 * setCommentText stores the entity, then appends the author, an optional reply target and the
 * text, each wrapped in a Part span. A tapped Part checks its kind and calls the matching
 * OnClickText method with the stored entity.
 */
package com.jalmerel.view.find;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalmerel.entity.FindCommentChildEntity;

/**
 * One reply under a comment: "A 回复 B：text". A tap on A calls clickA, on B clickB, on the text
 * clickNon.
 */
public class CommentTextView extends TextView {

    public interface OnClickText {
        void clickA(FindCommentChildEntity commentEntity);

        void clickB(FindCommentChildEntity commentEntity);

        void clickNon(FindCommentChildEntity commentEntity);
    }

    /**
     * Kinds of part a Part span can be; any value other than A or B falls through to clickNon.
     */
    private static final int A = 0, B = 1, NON = 2;

    private OnClickText mOnClickText;
    /**
     * Entity of the last setCommentText call; every part passes this same object, so each tap
     * reports the reply now shown.
     */
    private FindCommentChildEntity mEntity;

    public CommentTextView(Context context) {
        this(context, null);
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinkMovementMethod turns touches on the text into ClickableSpan.onClick calls; without
        // it the parts are drawn but cannot be tapped.
        setMovementMethod(LinkMovementMethod.getInstance());
        // Hides the highlight the movement method would paint behind a pressed span.
        setHighlightColor(Color.TRANSPARENT);
    }

    public void setOnClickText(OnClickText onClickText) {
        mOnClickText = onClickText;
    }

    public void setCommentText(FindCommentChildEntity entity) {
        mEntity = entity;
        int nameColor = Color.parseColor("#179AC1");
        SpannableStringBuilder text = new SpannableStringBuilder();
        append(text, entity.getAuthor(), new Part(A, nameColor));
        // Without a reply target the line reads "A：text" and has no B part, so clickB cannot fire.
        if (!TextUtils.isEmpty(entity.getReplyAuthor())) {
            append(text, " 回复 ", new Part(NON, getCurrentTextColor()));
            append(text, entity.getReplyAuthor(), new Part(B, nameColor));
        }
        // The colon and the text form one NON part, so a tap on either calls clickNon; a null text
        // shows as nothing after the colon.
        append(text, "：" + (entity.getText() == null ? "" : entity.getText()), new Part(NON, getCurrentTextColor()));
        setText(text);
    }

    /**
     * Appends part, with null as empty, and spans exactly the characters just added, from the old
     * length to the new. For example, after "Tom" (0 to 3), " 回复 " spans 3 to 7.
     * EXCLUSIVE_EXCLUSIVE keeps later appends out of the span.
     */
    private static void append(SpannableStringBuilder text, String part, Object span) {
        int start = text.length();
        text.append(part == null ? "" : part);
        text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Draws its part in mColor with no underline and maps a tap to one listener method by mWhich.
     */
    private class Part extends ClickableSpan {
        private final int mWhich;
        private final int mColor;

        Part(int which, int color) {
            mWhich = which;
            mColor = color;
        }

        @Override
        public void onClick(View widget) {
            // With no listener set, taps do nothing.
            if (mOnClickText == null) {
                return;
            }
            if (mWhich == A) {
                mOnClickText.clickA(mEntity);
            } else if (mWhich == B) {
                mOnClickText.clickB(mEntity);
            } else {
                mOnClickText.clickNon(mEntity);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mColor);
            ds.setUnderlineText(false);
        }
    }
}

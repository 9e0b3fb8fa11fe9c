/*
 * Stand-in for VerifyCodeView (com.github.gongw, gongw), which no registry serves: a row of boxes,
 * one a digit, that collects a typed verification code from the keyboard and reports it to the
 * OnAllFilledListener once every box is filled. The number of boxes is the layout's
 * android:maxLength, 5 when not given (the callers check for a code of 5 digits).
 */
package com.github.gongw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class VerifyCodeView extends EditText {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public interface OnAllFilledListener {
        void onAllFilled(String text);
    }

    private final int mCount;
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnAllFilledListener mListener;

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCount = attrs == null ? 5 : attrs.getAttributeIntValue(ANDROID_NS, "maxLength", 5);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mCount)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        setBackground(null);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == mCount && mListener != null) {
                    mListener.onAllFilled(s.toString());
                }
            }
        });
    }

    public void setOnAllFilledListener(OnAllFilledListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // typing always goes on at the end
        if (getText() != null && (selStart != getText().length() || selEnd != getText().length())) {
            setSelection(getText().length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        float gap = 8 * getResources().getDisplayMetrics().density;
        float box = Math.min((getWidth() - gap * (mCount - 1)) / mCount, getHeight());
        float left = (getWidth() - box * mCount - gap * (mCount - 1)) / 2;
        float top = (getHeight() - box) / 2;
        float inset = mBoxPaint.getStrokeWidth() / 2;
        mTextPaint.setColor(getCurrentTextColor());
        mTextPaint.setTextSize(getTextSize());
        float baseline = top + box / 2 - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        for (int i = 0; i < mCount; i++) {
            float x = left + i * (box + gap);
            // the box that takes the next digit is marked
            mBoxPaint.setColor(i == text.length() && isFocused() ? getCurrentTextColor() : Color.LTGRAY);
            canvas.drawRect(x + inset, top + inset, x + box - inset, top + box - inset, mBoxPaint);
            if (i < text.length()) {
                canvas.drawText(text, i, i + 1, x + box / 2, baseline, mTextPaint);
            }
        }
    }
}

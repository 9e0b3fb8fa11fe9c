/*
 * Vertical index strip that draws 27 labels in equal-height bands and maps the height of a touch
 * to a label. onTouchEvent sets mChoose, tells the listener and updates the shared text view
 * whenever the touched band changes. onDraw highlights mChoose, and lifting or cancelling the
 * touch clears it.
 */
package com.jalmerel.view.sortListView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母条 A-Z and #: touching a letter reports it and shows it in the given text view until
 * the finger is lifted.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    /**
     * Index of the touched label, or -1 when nothing is touched.
     */
    private int mChoose = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12sp converted to pixels with scaledDensity, so the labels follow the user's font size.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#FF9C00") : Color.parseColor("#666666"));
            // Each label is centred in its band: subtracting half of ascent plus descent moves the
            // baseline so the glyphs sit midway. For example, on a 540-pixel bar each band is 20
            // pixels, and label 3 is centred at y=70.
            canvas.drawText(LETTERS[i], getWidth() / 2f, height * i + height / 2 - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Band from the touch height: y=250 on a 540-pixel bar gives 250/540*27=12.5, cut to 12,
        // which is "M". Indexes outside 0-26 are skipped below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Lifting or cancelling clears the choice and hides the text view, whatever the index.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            setBackgroundColor(Color.TRANSPARENT);
            if (mTextDialog != null) {
                mTextDialog.setVisibility(INVISIBLE);
            }
        } else if (index != mChoose && index >= 0 && index < LETTERS.length) {
            // The listener fires only when the band changes, not on every move inside one band.
            mChoose = index;
            setBackgroundColor(Color.parseColor("#22000000"));
            if (mListener != null) {
                mListener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[index]);
                mTextDialog.setVisibility(VISIBLE);
            }
        }
        // Redraws on every event so the highlight follows mChoose; returning true keeps the rest
        // of the gesture coming here.
        invalidate();
        return true;
    }
}

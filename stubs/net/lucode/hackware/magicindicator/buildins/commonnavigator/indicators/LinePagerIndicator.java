/*
 * Stand-in for MagicIndicator's LinePagerIndicator (net.lucode.hackware.magicindicator): a line at
 * the bottom of the tab strip under the selected title, as wide as the title or, in MODE_EXACTLY,
 * of a fixed width centred under it; it slides along while the pager scrolls.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** the line spans the title's width */
    public static final int MODE_MATCH_EDGE = 0;
    /** the line has the width given by setLineWidth */
    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMode = MODE_MATCH_EDGE;
    private float mLineWidth;
    private final float mLineHeight;
    private float mRoundRadius;
    private View mTitle;
    private View mNextTitle;
    private float mFraction;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mLineWidth = 10 * context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    public void setColors(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    public void onPositionChanged(View title, View nextTitle, float fraction) {
        mTitle = title;
        mNextTitle = nextTitle;
        mFraction = fraction;
        invalidate();
    }

    private float start(View title) {
        return mMode == MODE_EXACTLY ? title.getLeft() + (title.getWidth() - mLineWidth) / 2 : title.getLeft();
    }

    private float end(View title) {
        return mMode == MODE_EXACTLY ? start(title) + mLineWidth : title.getRight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitle == null || mTitle.getWidth() == 0) {
            return;
        }
        float left = start(mTitle);
        float right = end(mTitle);
        if (mNextTitle != null) {
            left += (start(mNextTitle) - left) * mFraction;
            right += (end(mNextTitle) - right) * mFraction;
        }
        mRect.set(left, getHeight() - mLineHeight, right, getHeight());
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
    }
}

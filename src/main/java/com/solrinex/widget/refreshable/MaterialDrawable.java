/*
 * Draws a 270° arc spinner whose intrinsic size is 40dp. start records a start time; each draw
 * while running derives the arc's angle from the elapsed time and invalidates itself to request
 * the next draw. offsetTopAndBottom shifts the arc vertically inside its bounds, and alpha and
 * color filter go to the single paint.
 */
package com.solrinex.widget.refreshable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;

/**
 * Material style spinner of the refresh header: an arc that turns once started. It only advances
 * while it is drawn, so a header scrolled out of sight costs nothing.
 */
class MaterialDrawable extends Drawable implements Animatable {

    private static final int SIZE_DP = 40;
    private static final long TURN_MS = 1000;

    /**
     * Used only by start, to invalidate the hosting view when turning begins.
     */
    private final View mParent;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArc = new RectF();
    private final int mSize;
    /**
     * Vertical shift in pixels applied to the arc when drawing.
     */
    private int mTop;
    private boolean mRunning;
    private long mStartTime;

    MaterialDrawable(Context context, View parent) {
        mParent = parent;
        float density = context.getResources().getDisplayMetrics().density;
        mSize = (int) (SIZE_DP * density);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(3 * density);
    }

    void setColorSchemeColors(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    /** Moves the spinner vertically by the given amount relative to its bounds. */
    void offsetTopAndBottom(int offset) {
        // Replaces the previous shift instead of adding to it, so 0 puts the arc back at the
        // centre of its bounds.
        mTop = offset;
        invalidateSelf();
    }

    @Override
    public void start() {
        // Repeated start calls keep the first start time, so the rotation does not jump.
        if (!mRunning) {
            mRunning = true;
            mStartTime = SystemClock.uptimeMillis();
            mParent.invalidate();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        mRunning = false;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void draw(Canvas canvas) {
        // The arc is inset by twice the stroke width on each side so the round caps stay inside
        // the bounds, e.g. at density 2 the stroke is 6 px and an 80 px box gives a 56 px arc.
        float inset = mPaint.getStrokeWidth() * 2;
        mArc.set(getBounds());
        mArc.inset(inset, inset);
        mArc.offset(0, mTop);
        float turn = 0;
        if (mRunning) {
            // One full turn takes TURN_MS: 250 ms into a turn gives 0.25, a start angle of 90°.
            // When stopped, the arc rests at 0°.
            turn = (SystemClock.uptimeMillis() - mStartTime) % TURN_MS / (float) TURN_MS;
        }
        canvas.drawArc(mArc, turn * 360f, 270f, false, mPaint);
        if (mRunning) {
            invalidateSelf();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the arc covers only part of its bounds.
        return PixelFormat.TRANSLUCENT;
    }
}

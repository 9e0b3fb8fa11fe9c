/*
 * Decodes a GIF raw resource with android.graphics.Movie and plays it by redrawing. onDraw sets
 * the movie time from the uptime elapsed, modulo its duration, draws that frame centred, and asks
 * for another frame while the view is visible. setMovieResource swaps the movie, restarts the
 * timing, and requests new measuring and drawing.
 */
package com.solrinex.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF resource in a loop, centred in the view.
 */
public class GifView extends View {

    private Movie mMovie;
    /**
     * Uptime of the first frame drawn; 0 means playing has not started yet, and onDraw sets it
     * then.
     */
    private long mStart;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Movie frames are not drawn by the hardware renderer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /** Sets the GIF to play, e.g. R.drawable.load; playing starts from its first frame. */
    public void setMovieResource(int movieResId) {
        InputStream is = getResources().openRawResource(movieResId);
        try {
            mMovie = Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        // Resetting to 0 makes the next onDraw restart the clock, so the new movie begins at its
        // first frame.
        mStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // With a movie loaded, its pixel size is the wanted size, limited by the parent's spec.
        setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
                resolveSize(mMovie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mStart == 0) {
            mStart = now;
        }
        int duration = mMovie.duration();
        // The time wraps within one loop, e.g. with a duration of 800 ms and 2,100 ms elapsed, the
        // frame at 500 ms is shown. A duration of 0 always shows time 0.
        mMovie.setTime(duration > 0 ? (int) ((now - mStart) % duration) : 0);
        mMovie.draw(canvas, (getWidth() - mMovie.width()) / 2f, (getHeight() - mMovie.height()) / 2f);
        // Only a visible view schedules its next frame, so a hidden view stops animating after the
        // frame it is drawing.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}

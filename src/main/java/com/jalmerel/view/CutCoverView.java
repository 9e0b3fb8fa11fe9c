/*
 * An image cropper built on one Matrix. That matrix draws the picture, takes the drag and pinch
 * changes as post-operations, and is reused by getCroppedBitmap, so the crop matches exactly what
 * is on screen. Placement is lazy: setBitmap and onSizeChanged clear mPlaced, and the next onDraw
 * fits the picture to cover the window once, so later gestures are not reset by redraws.
 * clearBitmap recycles the picture, so getCroppedBitmap must be called before it.
 */
package com.jalmerel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * 头像裁剪: shows a picture under a cover with a square window in the middle. The picture is moved
 * with one finger and zoomed with two; getCroppedBitmap returns what lies in the window.
 */
public class CutCoverView extends View {

    /**
     * Semi-transparent black used to dim everything outside the window.
     */
    private final Paint mCoverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused Path, rebuilt on every draw.
     */
    private final Path mCover = new Path();
    private final RectF mWindow = new RectF();
    /**
     * Maps bitmap pixels to view coordinates; drags and pinches post-concatenate onto it.
     */
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private Bitmap mBitmap;
    /**
     * false until onDraw has fitted the current bitmap into the current window.
     */
    private boolean mPlaced;
    private float mLastX, mLastY;

    public CutCoverView(Context context) {
        this(context, null);
    }

    public CutCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCoverPaint.setColor(Color.parseColor("#99000000"));
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the gesture's focus keeps the point between the fingers fixed on
                // screen.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    /** Loads the picture at the given file path, scaled down to about the screen size. */
    public void setBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The longer screen side is the size target, so the picture is never decoded smaller than
        // it in that direction.
        int screen = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        int sample = 1;
        // Doubles the sample size only while the next halving still leaves the longest side at
        // least screen-sized. A 4000 px picture on a 1920 px screen stops at sample 2, because
        // 4000 / 4 = 1000 is below 1920. An unreadable file leaves sample at 1 and a null bitmap.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= screen) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        mBitmap = BitmapFactory.decodeFile(path, options);
        mPlaced = false;
        invalidate();
    }

    /** The part of the picture inside the window, at the window's size on screen. */
    public Bitmap getCroppedBitmap() {
        // Must be called after layout, because before onSizeChanged the window is empty and
        // createBitmap rejects a width of 0; the window size is truncated to whole pixels.
        Bitmap result = Bitmap.createBitmap((int) mWindow.width(), (int) mWindow.height(), Bitmap.Config.ARGB_8888);
        if (mBitmap != null) {
            Canvas canvas = new Canvas(result);
            // Shifting by the window's top-left corner puts window pixels at (0, 0) of the result,
            // and drawing with mMatrix repeats the on-screen placement.
            canvas.translate(-mWindow.left, -mWindow.top);
            canvas.drawBitmap(mBitmap, mMatrix, null);
        }
        return result;
    }

    public void clearBitmap() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The window side is 80% of the shorter view side, centred. A 1000 × 1500 view gets an 800
        // px square starting at (100, 350).
        float side = Math.min(w, h) * 0.8f;
        mWindow.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        mPlaced = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first; returning true below keeps the rest of the
        // gesture coming to this view.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger and no pinch in progress, so panning and zooming do
                // not fight over the matrix.
                if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    invalidate();
                }
                // The last point is updated even when no drag happened, so the next drag step does
                // not jump.
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, tracking moves to a finger still down: index 1 if index 0
                // lifted, otherwise index 0. This keeps the next move's delta small.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(remaining);
                mLastY = event.getY(remaining);
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null) {
            // Waits for a measured view so the window has a real size.
            if (!mPlaced && getWidth() > 0) {
                // First placement: the picture covers the window and is centred on it.
                float scale = Math.max(mWindow.width() / mBitmap.getWidth(), mWindow.height() / mBitmap.getHeight());
                mMatrix.setScale(scale, scale);
                mMatrix.postTranslate(mWindow.centerX() - mBitmap.getWidth() * scale / 2,
                        mWindow.centerY() - mBitmap.getHeight() * scale / 2);
                mPlaced = true;
            }
            canvas.drawBitmap(mBitmap, mMatrix, null);
        }
        mCover.reset();
        // EVEN_ODD turns the inner window rectangle into a hole in the full-view rectangle, so
        // only the outside is dimmed.
        mCover.setFillType(Path.FillType.EVEN_ODD);
        mCover.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mCover.addRect(mWindow, Path.Direction.CW);
        canvas.drawPath(mCover, mCoverPaint);
        // The frame stroke is 1 dp wide, as set in the constructor.
        canvas.drawRect(mWindow, mFramePaint);
    }
}

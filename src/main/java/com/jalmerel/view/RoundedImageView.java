/*
 * Clips the normal ImageView drawing to a shape rebuilt on every draw from the view's current
 * size. The shape is an oval, or a rounded rectangle built from the per-corner radii set in the
 * constructor.
 */
package com.jalmerel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view with rounded corners (5dp each, indexed by RoundedCorner), or an oval once setOval(true)
 * is called. The image is cropped to fill the view.
 */
public class RoundedImageView extends ImageView {

    /**
     * One radius per corner, in pixels, at the index given by the RoundedCorner constants.
     */
    private final float[] mCornerRadii = new float[4];
    private final Path mClip = new Path();
    private final RectF mRect = new RectF();
    private boolean mOval;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 5dp in pixels, e.g. 15px at density 3.
        float radius = 5 * getResources().getDisplayMetrics().density;
        mCornerRadii[RoundedCorner.TOP_LEFT] = radius;
        mCornerRadii[RoundedCorner.TOP_RIGHT] = radius;
        mCornerRadii[RoundedCorner.BOTTOM_RIGHT] = radius;
        mCornerRadii[RoundedCorner.BOTTOM_LEFT] = radius;
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setOval(boolean oval) {
        mOval = oval;
        // Redraws so the new shape takes effect at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClip.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        if (mOval) {
            mClip.addOval(mRect, Path.Direction.CW);
        } else {
            // addRoundRect takes eight values, an x and a y radius per corner. Corner i fills
            // slots 2i and 2i+1 with the same value, so each corner is a circular arc.
            float[] radii = new float[8];
            for (int corner = 0; corner < 4; corner++) {
                radii[corner * 2] = mCornerRadii[corner];
                radii[corner * 2 + 1] = mCornerRadii[corner];
            }
            mClip.addRoundRect(mRect, radii, Path.Direction.CW);
        }
        // save and restore limit the clip to the image drawing done by super.onDraw.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}

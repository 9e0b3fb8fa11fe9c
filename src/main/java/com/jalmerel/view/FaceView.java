/*
 * Draws a dimmed layer with an oval hole in it and a white outline around the hole. The oval's box
 * is worked out from the screen's pixel size on each draw and placed in view coordinates. The
 * dimmed layer spans the view's own bounds.
 */
package com.jalmerel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Face frame over the camera preview: the area outside an oval is dimmed. The oval fills the box
 * SignCameraActivity accepts a face in, worked out from the screen size in the same way.
 */
public class FaceView extends View {

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMask = new Path();
    private final RectF mBox = new RectF();

    public FaceView(Context context) {
        this(context, null);
    }

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaskPaint.setColor(Color.parseColor("#99000000"));
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        // The outline is 2dp wide, converted to pixels once here.
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Worked example for a 1080x1920 screen: top = (1920 - 201) / 5.3 = 324, and bottom =
        // 324.3 * 3.6 = 1167 (the unrounded quotient is used). halfWidth = 843 * 440 / 1160 + 10 =
        // 329 by integer division, giving the box 211..869 by 324..1167.
        int top = (int) ((metrics.heightPixels - 201) / 5.3);
        int bottom = (int) (((metrics.heightPixels - 201) / 5.3) * 3.6);
        int halfWidth = ((bottom - top) * 440) / 1160 + 10;
        mBox.set(metrics.widthPixels / 2 - halfWidth, top, metrics.widthPixels / 2 + halfWidth, bottom);
        mMask.reset();
        // The path is reset because it is rebuilt on every draw. EVEN_ODD turns the oval, added
        // inside the full rectangle, into a hole, so only the area outside it gets the mask paint.
        mMask.setFillType(Path.FillType.EVEN_ODD);
        mMask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mMask.addOval(mBox, Path.Direction.CW);
        canvas.drawPath(mMask, mMaskPaint);
        canvas.drawOval(mBox, mFramePaint);
    }
}

/*
 * Stand-in for the signature-pad module's PaintView (android.king.signature.view, a local module
 * that no registry serves): a pad of the size given to init that records the finger's strokes on
 * a transparent bitmap, in pen or eraser mode, can be cleared with reset, and hands back what was
 * drawn with buildAreaBitmap (the whole pad, or cropped to the strokes; null while it is blank).
 * The pen draws in solid #101010 without anti-aliasing, the one colour the callers keep when they
 * take the strokes off the white background again.
 */
package android.king.signature.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PaintView extends View {
    public static final int TYPE_PEN = 0;
    public static final int TYPE_ERASER = 1;

    private final Paint mPaint = new Paint();
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private final RectF mDrawn = new RectF();
    private boolean mEmpty = true;
    private int mPenType = TYPE_PEN;
    private float mLastX;
    private float mLastY;

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** width and height of the pad in pixels; path, when not empty, an image drawn on it to start with */
    public void init(int width, int height, String path) {
        mBitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mEmpty = true;
        mDrawn.setEmpty();
        if (!TextUtils.isEmpty(path)) {
            Bitmap image = BitmapFactory.decodeFile(path);
            if (image != null) {
                mCanvas.drawBitmap(image, null, new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()), null);
                mDrawn.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
                mEmpty = false;
            }
        }
        setPenType(mPenType);
        requestLayout();
        invalidate();
    }

    public void setPenType(int penType) {
        mPenType = penType;
        float density = getResources().getDisplayMetrics().density;
        if (penType == TYPE_ERASER) {
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mPaint.setStrokeWidth(20 * density);
        } else {
            mPaint.setXfermode(null);
            mPaint.setColor(0xFF101010);
            mPaint.setStrokeWidth(3 * density);
        }
    }

    public void reset() {
        if (mBitmap != null) {
            mBitmap.eraseColor(0);
        }
        mEmpty = true;
        mDrawn.setEmpty();
        invalidate();
    }

    /** A copy of the pad, cropped to the strokes when isCrop is true; null when nothing is drawn. */
    public Bitmap buildAreaBitmap(boolean isCrop) {
        if (mBitmap == null || mEmpty) {
            return null;
        }
        if (!isCrop) {
            return mBitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        Rect area = new Rect();
        mDrawn.roundOut(area);
        if (!area.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight())) {
            return null;
        }
        return Bitmap.createBitmap(mBitmap, area.left, area.top, area.width(), area.height());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mBitmap == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(resolveSize(mBitmap.getWidth(), widthMeasureSpec),
                    resolveSize(mBitmap.getHeight(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCanvas == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCanvas.drawPoint(x, y, mPaint);
                mark(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                mCanvas.drawLine(mLastX, mLastY, x, y, mPaint);
                mark(mLastX, mLastY, x, y);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                break;
            default:
                return true;
        }
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }

    /** Keeps the area that the pen has drawn on. */
    private void mark(float x1, float y1, float x2, float y2) {
        if (mPenType == TYPE_ERASER) {
            return;
        }
        float half = mPaint.getStrokeWidth() / 2;
        mDrawn.union(Math.min(x1, x2) - half, Math.min(y1, y2) - half, Math.max(x1, x2) + half, Math.max(y1, y2) + half);
        mEmpty = false;
    }
}

/*
 * RecyclerView decoration that reserves a band of mDividerHeight pixels under each item and paints
 * a divider into it. Lists with LinearLayoutManager.VERTICAL get horizontal lines between rows,
 * while horizontal lists get vertical lines to the right of each child. The divider comes from the
 * theme's listDivider drawable, a supplied drawable, a solid-colour paint, or both drawable and
 * paint when both are set.
 */
package com.jalmerel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class YangRecycleViewDivider  extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable mDivider;
    private Paint mPaint;
    private int mOrientation;
    private int mDividerHeight = 2;//分割线高度，默认为2px
    /**
     * Insets used only by drawHorizontal, measured from the list's padded left and right edges.
     */
    private int leftMagin;
    private int rightMagin;

    /**
     * 默认分割线：高度为2px
     *
     * @param context
     * @param orientation 列表方向
     */
    public YangRecycleViewDivider(Context context, int orientation) {
        // Only the two LinearLayoutManager orientations are accepted; anything else throws
        // IllegalArgumentException.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        mOrientation = orientation;

        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // May be null if the theme defines no listDivider; the draw methods skip a null drawable.
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * 自定义分割线
     *
     * @param context
     * @param orientation 列表方向
     * @param drawableId  分割线图片
     */
    public YangRecycleViewDivider(Context context, int orientation, int drawableId) {
        this(context, orientation);
        mDivider = ContextCompat.getDrawable(context, drawableId);
        // The band height follows the drawable; a drawable with no intrinsic height reports -1.
        mDividerHeight = mDivider.getIntrinsicHeight();
    }

    /**
     * 自定义分割线
     * @param context
     * @param orientation
     * @param dividerHeight
     * @param dividerColor
     * @param leftMagin
     * @param rightMagin
     */
    public YangRecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor,int leftMagin,int rightMagin) {
        // The theme drawable loaded by this() is kept, so the draw methods paint both it and the
        // colour rect, the rect last.
        this(context, orientation);
        this.leftMagin=leftMagin;
        this.rightMagin=rightMagin;
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The band is reserved below every item whatever the orientation.
        outRect.set(0, 0, 0, mDividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    /**
     * 绘制横向 item 分割线
     *  leftMagin左边分割距离
     *  rightMagin右边分割距离
     * @param canvas
     * @param parent
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // For example a width of 1080, no padding and margins of 30 and 30 give a line from x 30
        // to 1050.
        final int left =parent.getPaddingLeft()+leftMagin;
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight()-rightMagin;
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts right under the child's bottom margin and is mDividerHeight thick.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDividerHeight;
            // Skips the last attached child, which is the last list item only while it is on
            // screen.
            if (i!=childCount-1) {
                if (mDivider != null) {
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(canvas);
                }
                if (mPaint != null) {
                    canvas.drawRect(left, top, right, bottom, mPaint);
                }
            }
        }
    }

    /**
     * 绘制纵向 item 分割线
     *
     * @param canvas
     * @param parent
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        // Vertical lines span the list's padded height and are drawn after every child, including
        // the last; leftMagin and rightMagin are not applied here.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
            if (mPaint != null) {
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }
}

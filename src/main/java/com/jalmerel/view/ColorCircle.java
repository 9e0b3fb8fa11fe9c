/*
 * Draws a filled circle of diameter width, centred in the view: a 2-pixel ring of borderColor
 * around a disc of solidColor. The three values come from the ColorCircle styleable attributes,
 * read once in the constructor.
 */
package com.jalmerel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.jalmerel.R;

public class ColorCircle extends View {


    private Paint mPaint;
    private int width;
    private int borderColor;
    private int solidColor;

    public ColorCircle(Context context) {
        this(context, null);
    }

    public ColorCircle(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorCircle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //创建对象，获取属性
        //拿到属性的集合
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ColorCircle, defStyleAttr, 0);
        int count = typedArray.getIndexCount();
        // Only attributes present in XML are visited, so an unset one leaves its field at 0: a
        // transparent colour or a zero radius.
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.ColorCircle_border_color:
                    borderColor = typedArray.getColor(attr, Color.WHITE);
                    break;
                case R.styleable.ColorCircle_solid_color:
                    solidColor = typedArray.getColor(attr, Color.WHITE);
                    break;
                case R.styleable.ColorCircle_width:
                    // The width fallback is 50 px, because COMPLEX_UNIT_PX leaves the value
                    // unchanged.
                    width = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 50, getResources().getDisplayMetrics()));
                    break;
            }
        }
        typedArray.recycle();//回收

        //创建对象，执行属性
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //获取中心点
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        //半径
        int radius = width / 2;
        // Both circles share one Paint and only the colour changes between them; with FILL style
        // the stroke width has no effect.
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setColor(borderColor);//设置画笔颜色
        mPaint.setStyle(Paint.Style.FILL);//设置画笔的样式
        mPaint.setStrokeWidth(1);
        //画圆实心
        canvas.drawCircle(centerX, centerY, radius, mPaint);
        // The inner disc covers all but the outer 2 pixels: width 100 gives radius 50 for the
        // border and 48 for the fill.
        mPaint.setColor(solidColor);//设置画笔颜色
        canvas.drawCircle(centerX, centerY, radius-2, mPaint);//画圆

    }
}

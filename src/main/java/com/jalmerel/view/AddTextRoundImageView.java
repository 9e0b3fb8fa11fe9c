/*
 * Draws an optional white text label centred over the rounded image drawn by the parent class.
 * addText only stores the string, so the label appears on the next draw; a null or empty string
 * draws nothing extra.
 */
package com.jalmerel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

public class AddTextRoundImageView extends RoundedImageView {
    private String str;
    private Paint mPaint;
    public AddTextRoundImageView(Context context) {
        super(context);
    }

    public AddTextRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddTextRoundImageView(Context context, AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //记得放在super.onDraw(canvas)后面
        if(TextUtils.isEmpty(str)){
            return;
        }
        //实例化画笔
        mPaint=new Paint();
        //设置颜色
        mPaint.setColor(Color.WHITE);
        //设置文字大小
        int textSize=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        // 20 sp converted to pixels, so the label scales with the user's font size setting.
        mPaint.setTextSize(textSize);
        //获取字符串在屏幕上占的长度
        float textLength=mPaint.measureText(str);
        //计算起始X轴所在位置
        float baseX=(getWidth()-textLength)/2;
        //Font.ascent :字体升起处的基线(baseline)之上的度量-负值 ,Font.descent : 字体下降处基线(baseline)之下的度量-正值
        Paint.FontMetrics fontMetrics=mPaint.getFontMetrics();
        // Centres the glyph box vertically: with height 200, ascent -40 and descent 10, the
        // baseline is 100 + (40 - 10) / 2 = 115.
        float baseY= getHeight()/2+(Math.abs(fontMetrics.ascent)-fontMetrics.descent)/2;
        canvas.drawText(str, baseX, baseY, mPaint);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    public void addText(String str){
        this.str=str;
    }
}

/*
 * Draws a six-cell password box on a custom View: onDraw strokes the outer frame and five
 * dividers, then draws a dot or the character for each entered character. Input arrives only
 * through setPassword, which filters by type, truncates to the cell count, redraws and notifies
 * the listener. clearPassword goes through setPassword, while the visibility and type setters only
 * store their value and redraw.
 */
package com.solrinex.widget.gridpassword;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 格子密码框: shows the password in a row of grid cells, one character a cell, as dots unless the
 * type is TEXTVISIBLE or visibility is switched on. The characters are handed in through
 * setPassword (the screens use their own key pad); reaching the last cell reports onMaxLength.
 */
public class GridPasswordView extends View implements PasswordView {

    public interface OnPasswordChangedListener {
        /** Called whenever the password changes. */
        void onChanged(String psw);

        /** Called when every cell is filled. */
        void onMaxLength(String psw);
    }

    /**
     * Number of cells; measuring, drawing and truncation all depend on it.
     */
    private static final int PASSWORD_LENGTH = 6;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mPassword = "";
    /**
     * With the default NUMBER type, only digits survive setPassword.
     */
    private PasswordType mPasswordType = PasswordType.NUMBER;
    private boolean mPasswordVisible;
    private OnPasswordChangedListener mListener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width and text size are scaled by density, so the line is 1dp wide and the text
        // 20dp high.
        float density = getResources().getDisplayMetrics().density;
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(density);
        mLinePaint.setColor(Color.parseColor("#CCCCCC"));
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextSize(20 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a width from the parent (UNSPECIFIED) the width is 300dp. The height asks for
        // one cell's width so the cells come out square, e.g. 300 px wide gives 50 px high unless
        // the parent fixes the height.
        int width = getDefaultSize((int) (300 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width / PASSWORD_LENGTH, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The frame is inset by half the stroke so the whole line lies inside the view, and the
        // cells split the remaining width, e.g. width 301 with a 2 px stroke gives half 1 and cell
        // (301 − 2) / 6 ≈ 49.8.
        float half = mLinePaint.getStrokeWidth() / 2;
        float cell = (getWidth() - 2 * half) / PASSWORD_LENGTH;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mLinePaint);
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            canvas.drawLine(half + i * cell, 0, half + i * cell, getHeight(), mLinePaint);
        }
        // TEXTVISIBLE shows the characters whatever the visibility flag says.
        boolean visible = mPasswordVisible || mPasswordType == PasswordType.TEXTVISIBLE;
        float centreY = getHeight() / 2f;
        for (int i = 0; i < mPassword.length(); i++) {
            float centreX = half + cell * i + cell / 2;
            if (visible) {
                // Ascent is negative, so subtracting half of descent plus ascent lowers the
                // baseline until the glyph is centred vertically on centreY.
                canvas.drawText(mPassword.substring(i, i + 1), centreX,
                        centreY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
            } else {
                // Hidden characters are drawn as filled dots whose diameter is a quarter of the
                // cell width.
                canvas.drawCircle(centreX, centreY, cell / 8, mTextPaint);
            }
        }
    }

    @Override
    public void togglePasswordVisibility() {
        setPasswordVisibility(!mPasswordVisible);
    }

    @Override
    public void setPasswordVisibility(boolean visible) {
        mPasswordVisible = visible;
        invalidate();
    }

    @Override
    public void setPasswordType(PasswordType passwordType) {
        mPasswordType = passwordType;
        invalidate();
    }

    @Override
    public void setOnPasswordChangedListener(OnPasswordChangedListener onPasswordChangedListener) {
        mListener = onPasswordChangedListener;
    }

    @Override
    public String getPassWord() {
        return mPassword;
    }

    @Override
    public void clearPassword() {
        setPassword("");
    }

    /**
     * Shows the given password; characters beyond the cells are dropped, and a NUMBER type keeps
     * only digits.
     */
    @Override
    public void setPassword(String password) {
        // Null is treated as empty, so setPassword(null) acts like clearPassword.
        String value = password == null ? "" : password;
        // Filtering uses the type at the time of the call; a later setPasswordType does not
        // refilter the stored password.
        if (mPasswordType == PasswordType.NUMBER) {
            value = value.replaceAll("[^0-9]", "");
        }
        if (value.length() > PASSWORD_LENGTH) {
            value = value.substring(0, PASSWORD_LENGTH);
        }
        mPassword = value;
        invalidate();
        // onChanged fires on every call, even when the value is unchanged. onMaxLength follows
        // only when all six cells are full, and fires again on each later call that leaves six
        // characters.
        if (mListener != null) {
            mListener.onChanged(mPassword);
            if (mPassword.length() == PASSWORD_LENGTH) {
                mListener.onMaxLength(mPassword);
            }
        }
    }
}

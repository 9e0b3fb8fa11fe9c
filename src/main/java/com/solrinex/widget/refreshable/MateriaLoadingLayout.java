/*
 * Pull-to-refresh header that centres one image holding a MaterialDrawable spinner in a fixed
 * colour. refreshing starts the drawable's animation, reset stops it, and offsetTopAndBottom moves
 * the drawable rather than the layout.
 */
package com.solrinex.widget.refreshable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.brilaza.R;

class MateriaLoadingLayout extends BaseLoadingLayout {

    private ImageView mHeaderImage;
    private MaterialDrawable materialDrawable;

    public MateriaLoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
        super(context);
        final int padding = getResources().getDimensionPixelSize(R.dimen.refreshable_widget_header_footer_top_bottom_padding);
        final int headPadding = getResources().getDimensionPixelSize(R.dimen.refreshable_widget_header_footer_left_right_padding);
        setGravity(Gravity.CENTER);
        setPadding(headPadding, padding, headPadding, padding);
        // Inflates into this layout itself, so the image can only be looked up afterwards from
        // this view.
        LayoutInflater.from(context).inflate(R.layout.refreshable_material_header, this);
        mHeaderImage = (ImageView) findViewById(R.id.refresh_image);
        materialDrawable = new MaterialDrawable(context, this);
        // The spinner colour is fixed here and is the only colour passed to the scheme.
        materialDrawable.setColorSchemeColors(Color.parseColor("#179AC1"));
        mHeaderImage.setImageDrawable(materialDrawable);
    }

    @Override
    public void setLoadingDrawable(Drawable imageDrawable) {
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
    }

    @Override
    public void onPullY(float value) {

    }

    @Override
    public void releaseToRefresh() {
    }

    @Override
    public void pullToRefresh() {
    }

    @Override
    public void refreshing() {
        // Only this callback and reset drive the drawable; the pull, release and label callbacks
        // are left empty in this layout.
        materialDrawable.start();
    }

    @Override
    public void reset() {
        materialDrawable.stop();
    }

    @Override
    public void offsetTopAndBottom(int offset) {
        // Overrides the base no-op without calling View's version, so the layout itself never
        // moves; the image is only raised to the front of its parent.
        mHeaderImage.bringToFront();
        // The drawable gets the negated offset, so an offset of 30 becomes -30 inside the
        // drawable.
        materialDrawable.offsetTopAndBottom(-offset);
    }
}

/*
 * Stand-in for the Baidu map SDK's TextureMapView (com.baidu.mapapi.map), which no registry serves.
 * A plain View: while resumed it draws a grid, a marker at the centre and the centre's coordinates
 * and zoom level as its BaiduMap holds them. It loads no map tiles.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

public class TextureMapView extends View {

	private final BaiduMap mMap = new BaiduMap(this);
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mResumed;

	public TextureMapView(Context context) {
		super(context);
	}

	public TextureMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	/** The stand-in draws no zoom buttons either way. */
	public void showZoomControls(boolean show) {
	}

	public void onResume() {
		mResumed = true;
		invalidate();
	}

	public void onPause() {
		mResumed = false;
	}

	public void onDestroy() {
		mResumed = false;
		mMap.target = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!mResumed) {
			return;
		}
		int w = getWidth(), h = getHeight();
		canvas.drawColor(Color.rgb(0xf5, 0xf1, 0xe8));
		mPaint.setColor(Color.rgb(0xdd, 0xdd, 0xdd));
		for (int i = 0; i < w; i += 40) {
			canvas.drawLine(i, 0, i, h, mPaint);
		}
		for (int i = 0; i < h; i += 40) {
			canvas.drawLine(0, i, w, i, mPaint);
		}
		if (mMap.target == null) {
			return;
		}
		mPaint.setColor(Color.rgb(0x00, 0xa0, 0xe8));
		canvas.drawCircle(w / 2f, h / 2f, 12, mPaint);
		mPaint.setColor(Color.DKGRAY);
		mPaint.setTextSize(24);
		canvas.drawText(String.format(Locale.US, "%.6f, %.6f  z%.0f", mMap.target.latitude,
				mMap.target.longitude, mMap.zoom), 12, h - 12, mPaint);
	}
}

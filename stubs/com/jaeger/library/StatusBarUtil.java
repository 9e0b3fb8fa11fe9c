/*
 * Stand-in for StatusBarUtil (com.jaeger.library), which no registry serves. setColor paints the
 * window's status bar in the colour, darkened by alpha (0 = the colour itself, 255 = black).
 */
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

	public static void setColor(Activity activity, int color, int alpha) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		float keep = 1 - alpha / 255f;
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.rgb((int) (Color.red(color) * keep + 0.5f),
				(int) (Color.green(color) * keep + 0.5f), (int) (Color.blue(color) * keep + 0.5f)));
	}
}

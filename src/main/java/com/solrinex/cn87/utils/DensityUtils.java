package com.solrinex.cn87.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * dp conversion (hands on to Utility.dpToPx) and the height of the navigation bar.
 */
public class DensityUtils {

	public static int dp2px(Context context, float dp) {
		return Utility.dpToPx(dp, context.getResources());
	}

	/**
	 * Height in px of the virtual key bar: the real screen height less the height apps get.
	 */
	public static int getVirtualKeyHeight(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics real = new DisplayMetrics();
		display.getRealMetrics(real);
		DisplayMetrics usable = new DisplayMetrics();
		display.getMetrics(usable);
		return Math.max(real.heightPixels - usable.heightPixels, 0);
	}
}

package com.solrinex.cn87.utils;

import android.app.Activity;
import android.graphics.Rect;

/**
 * Status-bar height.
 */
public class StatusUtils {

	/**
	 * Height in px of the status bar: the system dimension, or the top of the visible window
	 * frame when the system doesn't name it.
	 */
	public static int getHeight(Activity activity) {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			return activity.getResources().getDimensionPixelSize(id);
		}
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}
}

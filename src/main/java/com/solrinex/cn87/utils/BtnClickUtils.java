package com.solrinex.cn87.utils;

import android.os.SystemClock;

/**
 * Guards a button against a second tap that comes too soon.
 */
public class BtnClickUtils {

	private static final long INTERVAL = 800;
	private static long mLastClickTime = 0;

	/**
	 * True when the previous call came less than INTERVAL ms ago. Every call counts as a click.
	 */
	public static synchronized boolean isFastDoubleClick() {
		long now = SystemClock.elapsedRealtime();
		boolean fast = mLastClickTime != 0 && now - mLastClickTime < INTERVAL;
		mLastClickTime = now;
		return fast;
	}
}

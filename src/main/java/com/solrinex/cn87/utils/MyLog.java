/*
 * Each call goes to android.util.Log, with messages passed through String.valueOf so a null
 * message is logged as "null". The Throwable forms log the throwable's text and its stack trace.
 */
package com.solrinex.cn87.utils;

import android.util.Log;

/**
 * Log wrapper. The forms without a tag log under "cn87".
 */
public class MyLog {

	private static final String TAG = "cn87";

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, Throwable e) {
		Log.e(tag, String.valueOf(e), e);
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void error(String tag, Throwable e) {
		e(tag, e);
	}
}

package com.solrinex.cn87.utils;

/**
 * Same job as MyLog; hands on to it.
 */
public class Logger {

	public static void d(String tag, String msg) {
		MyLog.d(tag, msg);
	}
}

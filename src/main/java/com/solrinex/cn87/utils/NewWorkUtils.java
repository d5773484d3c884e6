package com.solrinex.cn87.utils;

import android.content.Context;

/**
 * Network check; same job as DeviceInfo.isNetworkReady, which it hands on to.
 */
public class NewWorkUtils {

	public static boolean isConnected(Context context) {
		return DeviceInfo.isNetworkReady(context);
	}
}

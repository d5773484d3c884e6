package com.solrinex.cn87.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Facts about the device and the installed package.
 */
public class DeviceInfo {

	/**
	 * versionName of this package, or "" when it can't be read.
	 */
	public static String getPackageVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * True when a network is connected.
	 */
	public static boolean isNetworkReady(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int getScreenWidthPixel(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeightPixel(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}

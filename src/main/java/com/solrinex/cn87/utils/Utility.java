package com.solrinex.cn87.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;

/**
 * Version code, dp conversion and the hidden app-info dialog.
 */
public class Utility {

	/**
	 * versionCode of this package, or 0 when it can't be read.
	 */
	public static int getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * dp → px, rounded.
	 */
	public static int dpToPx(float dp, Resources res) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics()));
	}

	/**
	 * Shows the package, its version and the device in a dialog (long press on the version text).
	 */
	public static void showAppInfo(Context context) {
		String info = "包名: " + context.getPackageName()
				+ "\n版本: " + DeviceInfo.getPackageVersionName(context) + " (" + getAppVersion(context) + ")"
				+ "\n设备: " + Build.MANUFACTURER + " " + Build.MODEL
				+ "\n系统: Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
				+ "\n屏幕: " + DeviceInfo.getScreenWidthPixel(context) + "x" + DeviceInfo.getScreenHeightPixel(context);
		new AlertDialog.Builder(context).setTitle("应用信息").setMessage(info).setPositiveButton("确定", null).show();
	}
}

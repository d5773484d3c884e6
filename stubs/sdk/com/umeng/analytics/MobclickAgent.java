// Stand-in for the umeng analytics SDK: records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	// 事件统计
	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	// 页面统计
	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}
}

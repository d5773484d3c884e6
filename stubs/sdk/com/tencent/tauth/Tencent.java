// Stand-in for the QQ (Tencent) SDK: there is no QQ app to reach, so every share is reported as
// cancelled and no activity result belongs to it.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	// 分享到QQ
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		if (listener != null)
			listener.onCancel();
	}

	// 分享到QQ空间
	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		if (listener != null)
			listener.onCancel();
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}
}

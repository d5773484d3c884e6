// Stand-in for the RongCloud push library: the content of a push notification.
package io.rong.push.notification;

import java.io.Serializable;

public class PushNotificationMessage implements Serializable {

	private final String mPushContent;

	public PushNotificationMessage(String pushContent) {
		mPushContent = pushContent;
	}

	public String getPushContent() {
		return mPushContent;
	}
}

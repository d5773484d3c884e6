// Stand-in for the RongCloud push library's receiver: a broadcast with the action MESSAGE_ARRIVED
// or MESSAGE_CLICKED and the notification in the extra "message" reaches the matching callback.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
	public static final String ACTION_MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
	public static final String EXTRA_MESSAGE = "message";

	@Override
	public void onReceive(Context context, Intent intent) {
		Object extra = intent.getSerializableExtra(EXTRA_MESSAGE);
		if (!(extra instanceof PushNotificationMessage))
			return;
		PushNotificationMessage message = (PushNotificationMessage) extra;
		if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction()))
			onNotificationMessageArrived(context, message);
		else if (ACTION_MESSAGE_CLICKED.equals(intent.getAction()))
			onNotificationMessageClicked(context, message);
	}

	public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

	public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}

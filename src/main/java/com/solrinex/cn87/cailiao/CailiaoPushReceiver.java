/*
 * Handles Rong push notifications: an arriving notification is only logged, while a click logs its
 * content and tries to launch the app installed under the package name com.cn87.lottery.
 */
package com.solrinex.cn87.cailiao;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.solrinex.cn87.utils.MyLog;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class CailiaoPushReceiver extends PushMessageReceiver
{

    /**
     * @param context
     *            上下文
     * @param message
     *            PushNotificationMessage 消息实体
     */
    @Override
    public boolean onNotificationMessageArrived(Context context,
            PushNotificationMessage message)
    {
        MyLog.d("SPH_NEW", message.getPushContent());
        // Returning false does not claim the arrived notification as handled.
        return false;
    }

    /**
     * @param context
     *            上下文
     * @param message
     *            PushNotificationMessage 消息实体
     */
    @Override
    public boolean onNotificationMessageClicked(Context context,
            PushNotificationMessage message)
    {

        MyLog.d("SPH_CLICK", message.getPushContent());

        PackageManager packageManager = context.getPackageManager();
        try
        {
            // getLaunchIntentForPackage returns null when the package is not installed; starting
            // that null intent then fails inside the try, and the catch shows the not-installed
            // toast instead.
            Intent intent = packageManager
                    .getLaunchIntentForPackage("com.cn87.lottery");
            context.startActivity(intent);
        } catch (Exception e)
        {
            Toast.makeText(context, "没有安装", Toast.LENGTH_LONG).show();
        }

        // True is returned even when the launch failed, so every click counts as handled.
        return true;
    }
}

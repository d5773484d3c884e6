/*
 * Receives broadcasts and ignores each one, since onReceive has an empty body.
 */
package com.solrinex.cn87.jiguang;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UserMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

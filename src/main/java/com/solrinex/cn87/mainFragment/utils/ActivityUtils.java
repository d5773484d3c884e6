/*
 * Maps an action name to a screen launch. The targets are login, a main web page variant chosen by
 * cn87App's getAtype values, or a sub page addressed by et.
 */
package com.solrinex.cn87.mainFragment.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.solrinex.cn87.activity.MyWebView;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.cn87App;

public class ActivityUtils {

    public static void initActivity(Activity mContext, String activity ,String et) {
        if (!TextUtils.isEmpty(activity)) {
            if ("actLogin".equals(activity)) {
                LoginNewActivity.action_act(mContext,activity);
            } else if ("actMain".equals(activity)) {
                // getAtype(0) == 1 is tested first, so it wins when both tests hold. If neither
                // holds, "actMain" opens nothing.
                if (cn87App.instance().getAtype(0) == 1) {
                    MyWebView.action_actIndexPage(mContext, "2");
                } else if(cn87App.instance().getAtype(1) == 2) {
                    MyWebView.action_actIndexPageDG(mContext, "3");
                }
            } else if ("actSubPage".equals(activity) && !TextUtils.isEmpty(et)) {
                    MyWebView.action_actSubPage(mContext,et);
            }
        }
    }
}

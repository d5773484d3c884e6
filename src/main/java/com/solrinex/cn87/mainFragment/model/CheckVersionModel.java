/*
 * Posts the installed version code to the update endpoint and passes the response text, unparsed,
 * to the listener. A null body or an HTTP failure produces no callback, and a failure is only
 * logged.
 */
package com.solrinex.cn87.mainFragment.model;

import android.app.Activity;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.Utility;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionModel extends BaseModel {

    public void checkVersion(Activity activity) {

        JSONObject jsonObject = new JSONObject();
        int appVersion = 0;
        try {
            appVersion = Utility.getAppVersion(activity);
            MyLog.d("appVersion", "appVersion:" + appVersion);

            // For version code 12 the body holds platform 2, vercode 12, channelId "0" and
            // channelName "general".
            jsonObject.put("platform", 2);
            jsonObject.put("vercode", appVersion);

            jsonObject.put("channelId", "0");
            jsonObject.put("channelName", "general");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.post(activity, "/version/update", jsonObject, new BaseJsonHttpResponseHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, String response) {
                if (null != response) {
                    MyLog.d("CheckVersionModel", "CheckVersionModel==" + response);
                    // The listener must be set before the request, as it is called here without a
                    // null check.
                    callBackListener.success(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, String errorResponse) {
                MyLog.d("CheckVersionModel", "CheckVersionModel=onFailure=");
            }

            @Override
            protected String parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Returning the raw text makes the typed response argument of onSuccess the same
                // body string.
                return rawJsonData;
            }
        });
    }
}

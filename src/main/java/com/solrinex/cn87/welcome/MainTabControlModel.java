/*
 * Fetches the user's reminder switches by posting an empty JSON object to "/control/index" and
 * reports the result to the callback listener inherited from BaseModel. parseResponse passes the
 * raw body through unchanged, and onSuccess parses it, saves three switch values through Config
 * and sends a five-entry list. Transport errors, empty bodies and malformed or incomplete JSON go
 * to failed(null). A parsed body whose status is not "0" goes to success(null), so callers must
 * handle a null list on the success path.
 */
package com.solrinex.cn87.welcome;

import android.app.Activity;
import android.text.TextUtils;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MainTabControlModel extends BaseModel {


    /**
     * 请求提醒标识
     * @param activity
     */
    public void requestUserInfo(final Activity activity) {
        // No fields are added, so the request body is an empty JSON object.
        JSONObject jsonObject = new JSONObject();
        HttpUtil.postNew(activity, "/control/index", jsonObject, new BaseJsonHttpResponseHandler<String>() {

            @Override
            protected String parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyLog.d("MainTabControlModel", "obj:" + rawJsonData);
                // The raw text is returned unchanged, so the response argument of onSuccess is the
                // same string as the body.
                return rawJsonData;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, String errorResponse) {
                MyLog.d("MainTabControlModel", "失败obj:" + rawJsonData);
                callBackListener.failed(null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, String response) {
                // An empty body counts as a failure.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject result = new JSONObject(response);
                        // A missing status key throws JSONException here, which the catch below
                        // turns into failed(null).
                        String status = result.getString("status");
                        if (status.equals("0")) {
                            JSONObject jsonData = result.getJSONObject("data");
                            // Each value is saved as soon as it is read, so if a later key is
                            // missing, the earlier switches stay saved even though the listener
                            // gets failed(null).
                            Config.saveString("followSwitch",jsonData.getString("followSwitch"));


                            Config.saveString("messageSwitch",jsonData.getString("messageSwitch"));


                            Config.saveString("scoreSwitch",jsonData.getString("scoreSwitch"));

                            // The order is fixed: push, score, follow, message, team, and the push
                            // and team entries are always "0". Example: scoreSwitch "1",
                            // followSwitch "0", messageSwitch "1" gives ["0","1","0","1","0"].
                            ArrayList<String> tips = new ArrayList<String>();


                            /**推送标识 */
                            tips.add("0");
                            /**积分标识*/
                            tips.add(jsonData.getString("scoreSwitch"));
                            /**跟单标识*/
                            tips.add(jsonData.getString("followSwitch"));
                            /**提醒标识*/
                            tips.add(jsonData.getString("messageSwitch"));
                            /**团队标识*/
                            tips.add("0");
                            callBackListener.success(tips);

                        } else {
                            //错误
                            callBackListener.success(null);
                        }
                    } catch (JSONException e) {
                        // This also covers a missing data object or a missing switch key.
                        callBackListener.failed(null);
                        e.printStackTrace();
                    }
                } else {
                    callBackListener.failed(null);
                }
            }
        });
    }
}

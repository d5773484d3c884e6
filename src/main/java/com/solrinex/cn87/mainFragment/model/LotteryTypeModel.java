/*
 * Posts an empty JSON body to the lottery categories path and reports one category id through the
 * callBackListener inherited from BaseModel. parseResponse passes the raw body through unchanged,
 * and onSuccess then parses it and scans its data array for ids that start with "21". A found id
 * goes to success. An empty body, a state other than "0", malformed JSON, no matching id or an
 * HTTP error each goes to failed with an empty string.
 */
package com.solrinex.cn87.mainFragment.model;

import android.app.Activity;
import android.text.TextUtils;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LotteryTypeModel extends BaseModel {

    /**
     * The outcome reaches the caller through callBackListener from inside the handler, so
     * callBackListener must be set before a response can arrive.
     */
    public void getLotteryType(final Activity mContext) {
        HttpUtil.post(mContext, "/lottery/lottery_categories", new JSONObject(), new BaseJsonHttpResponseHandler<String>() {
            @Override
            protected String parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyLog.d("LotteryTypeModel", "LotteryTypeModel :" + rawJsonData);
                return rawJsonData;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        if (state.equals("0")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            String id = "";
                            // Each match overwrites id, so the last "21"-prefixed entry wins: ids
                            // "21a", "5", "21b" give "21b".
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                String lotteryId = obj.getString("id");
                                if (lotteryId.startsWith("21")) {
                                    id = lotteryId;
                                }
                            }
                            // id stays empty when the array is empty or nothing matches, and that
                            // case is reported as a failure.
                            if (!TextUtils.isEmpty(id)) {
                                callBackListener.success(id);
                            } else {
                                callBackListener.failed("");
                            }
                        } else {
                            callBackListener.failed("");
                        }

                    } catch (JSONException e) {
                        callBackListener.failed("");
                        e.printStackTrace();
                    }
                } else {
                    callBackListener.failed("");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, String errorResponse) {
                MyLog.d("LotteryTypeModel", "LotteryTypeModel 失败:");
                callBackListener.failed("");
            }
        });
    }
}

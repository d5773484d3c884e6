/*
 * Fetches the lottery categories and stores each category's id in Config under its label. Callers
 * learn only success or failure, with an empty string either way. Unlike the other models, this
 * one reads the status from a state key. Ids that start with 21 are all stored under one fixed key
 * instead of under their labels.
 */
package com.solrinex.cn87.mainFragment.model;

import android.app.Activity;
import android.text.TextUtils;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求彩种分类并按名称保存各彩种 id
 */
public class LotteryCategoriesModel extends BaseModel {
    public void requestMessage(Activity activity) {
        JSONObject jsonObject = new JSONObject();
        HttpUtil.post(activity, "/lottery/lottery_categories", jsonObject, new BaseJsonHttpResponseHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, String response) {
                // TextUtils.isEmpty treats a null body and an empty body alike, and both are
                // reported as failure.
                if (!TextUtils.isEmpty(response)) {
                    MyLog.d("LotteryCategoriesModel", "response:" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing state, data, label or id throws JSONException, which is caught
                        // below as a failure.
                        String state = jsonObject.getString("state");
                        if (state.equals("0")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject categoryJson = jsonArray.getJSONObject(i);
                                String label = categoryJson.getString("label");
                                String id = categoryJson.getString("id");
                                // Example: id "2105" is saved under 11选5 whatever its label, while
                                // id "1001" labelled X is saved under X. Several ids starting with
                                // 21 all target that one key, in array order.
                                if (id.startsWith("21")) {
                                    Config.saveString("11选5", id);
                                } else {
                                    Config.saveString(label, id);
                                }

                            }
                            // Results live only in Config; the callback carries no data.
                            callBackListener.success("");
                        } else {
                            callBackListener.failed("");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Entries saved before a failing element stay saved; nothing is rolled
                        // back.
                        callBackListener.failed("");
                    }
                } else {
                    callBackListener.failed("");

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, String errorResponse) {
                callBackListener.failed("");

            }

            @Override
            protected String parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyLog.d("LotteryCategoriesModel", "LotteryCategoriesModel:==" + rawJsonData);

                return rawJsonData;
            }
        });
    }
}

/*
 * Fetches a recommender's statistics: it posts ruId, cycle and a fixed rFrom of 1, and Gson maps
 * the reply's data object onto a RecommendedUserstatisticsBean. Status 0 passes that bean to
 * callBackListener.success. Any other status passes the server message to failed, and a transport
 * failure passes an empty message.
 */
package com.solrinex.cn87.usercenter.lookrececord.model;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.usercenter.lookrececord.bean.RecommendedUserstatisticsBean;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendedUserstatisticsModel extends BaseModel {

    /**
     * 获取推单统计
     * @param activity
     * @param ruId
     */
    public void request(Activity activity, String ruId, String cycle) {
        MyLog.d("RecommendedUserstatisticsModel","===RecommendedUserstatisticsModel==");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ruId", ruId);
            // cycle goes out as given; no check is made on it here.
            jsonObject.put("cycle", cycle);
            jsonObject.put("rFrom", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.postNew(activity, "/followOrder/getRecommendedUserstatistics", jsonObject, new BaseJsonHttpResponseHandler<String>() {
            @Override
            protected String parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Returns the body unchanged, so onSuccess parses the raw reply text.
                return rawJsonData;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, String response) {
                MyLog.d("RecommendedUserstatisticsModel", "response:" + response);
                // An empty body or a JSON error reports failure with an empty message.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        // message must be present even on success, since it is read before the
                        // status check and a missing key throws into the catch.
                        String message = jsonObject.getString("message");
                        if ("0".equals(status)) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            Gson gson=new Gson();
                            // Gson fills fields whose names match data's keys, and absent keys
                            // leave null strings, so a data object of {"profit":"12"} gives a bean
                            // with only profit set.
                            RecommendedUserstatisticsBean userBean = gson.fromJson(data.toString(),RecommendedUserstatisticsBean.class);
                            callBackListener.success(userBean);
                        } else {
                            callBackListener.failed(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBackListener.failed("");
                    }
                } else {
                    callBackListener.failed("");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, String errorResponse) {
                // The HTTP status and error body are not passed on; the listener only sees an
                // empty message.
                callBackListener.failed("");
            }
        });
    }
}

/*
 * Posts a deductible-apply request with the given amount and passes the server's message text to
 * the listener inherited from BaseModel. The reply is kept as raw text and mapped with Gson into
 * UserUseableAccountBean only in onSuccess.
 */
package com.solrinex.cn87.yjhk.model;

import android.app.Activity;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.yjhk.bean.UserUseableAccountBean;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 佣金点内换款
 */
public class DianNeiHuanKuanModel extends BaseModel {


    public void request(Activity activity, String money) {
        JSONObject params = new JSONObject();
        try {
            // The amount goes out unchanged as a string under deductibleMoney.
            params.put("deductibleMoney", money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.postNew(activity, "/followOrder/addDeductibleApply", params, new BaseJsonHttpResponseHandler<String>() {
            @Override
            protected String parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return rawJsonData;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, String response) {
                MyLog.d("DianNeiHuanKuanModel", "response:" + response);
                UserUseableAccountBean info = new Gson().fromJson(response, UserUseableAccountBean.class);
                // Only message is passed on and status is not checked here, so any reply that
                // parses reaches success with its message.
                callBackListener.success(info.message);
            }

            // Failures are logged and reported to the listener.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, String errorResponse) {
                MyLog.d("DianNeiHuanKuanModel", "失败:" + rawJsonData + "====" + errorResponse);
                // The listener gets an empty string rather than the error body, so no server
                // reason reaches the caller.
                callBackListener.failed("");
            }
        });
    }
}

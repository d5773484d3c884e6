/*
 * Asks the server for the user's usable amount with an empty JSON body. The data field of the
 * reply is handed, as a string, to the BaseModel listener. parseResponse keeps the raw reply text,
 * and onSuccess maps it with Gson without inspecting status. Failures are only logged, so the
 * listener is never called then.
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
import org.json.JSONObject;

/**
 * 查询用户可用佣金
 */
public class UserUseableAccountModel extends BaseModel {


    public void request(Activity activity) {
        MyLog.d("UserUseableAccountModel", "response:UserUseableAccountModel开始请求");
        HttpUtil.postNew(activity, "/user/usableAccount", new JSONObject(), new BaseJsonHttpResponseHandler<String>() {
            @Override
            protected String parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return rawJsonData;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, String response) {
                MyLog.d("UserUseableAccountModel", "response:" + response);
                UserUseableAccountBean info = new Gson().fromJson(response, UserUseableAccountBean.class);
                // data is passed as whatever string the server sent, and it is null if the field
                // is absent.
                callBackListener.success(info.data);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, String errorResponse) {
                // No listener call here, so callers waiting on a result are not told of the
                // failure.
                MyLog.d("UserUseableAccountModel", "response:UserUseableAccountModel请求失败" + rawJsonData + errorResponse);
            }
        });
    }
}

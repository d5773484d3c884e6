package com.solrinex.cn87.mainFragment.model;

import android.app.Activity;
import android.text.TextUtils;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息栈的Model
 */
public class StackMessageModel extends BaseModel {

    public void requestMessage(Activity mContext) {


        HttpUtil.postNew(mContext, "/moduleload/unReadMessageCount", new JSONObject(), new BaseJsonHttpResponseHandler<String>() {
            @Override
            protected String parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyLog.d("zhouzhuo", "栈内消息:==" + rawJsonData);
                return rawJsonData;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        MyLog.d("StackMessageModel", "response:"+response);
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if ("0".equals(status)) {
                            callBackListener.success(jsonObject.getInt("data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, String errorResponse) {
                callBackListener.failed("");
            }
        });
    }
}

/*
 * Requests a URL from the server for the given money amount and hands it to the callBackListener
 * inherited from BaseModel. The amount is sent as the single "money" field to /weixin/coin through
 * HttpUtil.postNew, and the raw response text is parsed in onSuccess. Only status "0" reaches the
 * listener, which gets data.url through success. Other statuses only show the message as a toast,
 * and transport failures are only logged.
 */
package com.solrinex.cn87.jbgm;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class JinBIGoumaiWeiXinModel extends BaseModel {

    public void request(final Activity activity, String money) {

        JSONObject params = new JSONObject();
        try {
            params.put("money", money);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.postNew(activity, "/weixin/coin", params, new BaseJsonHttpResponseHandler<String>() {
            @Override
            protected String parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return rawJsonData;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, String response) {
                MyLog.d("JinBIGoumaiWeiXinModel ", "JinBIGoumaiWeiXinModel  成功:" + response);
                // An empty body is ignored without any callback.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");

                        if ("0".equals(status)) {
                            // getJSONObject requires data to be a JSON object; a missing data or
                            // url key lands in the catch, and the listener receives nothing.
                            JSONObject data = jsonObject.getJSONObject("data");
                            String url = data.getString("url");

                            callBackListener.success(url);
                        } else {
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, String errorResponse) {
                // The listener is not called here, so callers get no signal when the request
                // fails.
                MyLog.d("JinBIGoumaiWeiXinModel ", "WeiXinChannelModel 失败:" + rawJsonData + ":" + errorResponse);
            }
        });
    }

}

/*
 * Requests a WeChat wallet payment for an amount and delivers the url found in data to the
 * listener when status is "0". Any other status shows the server's message as a short toast on the
 * given activity instead of calling the listener. An empty body, a JSON error or a network failure
 * is only logged or printed, so callers get no callback in those cases.
 */
package com.solrinex.cn87.yjhk.model;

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

/**
 * 查询微信支付
 */
public class WeiXinChannelModel extends BaseModel {


    /**
     * activity is final because the anonymous handler uses it for the toast.
     */
    public void request(final Activity activity, String money) {
        JSONObject params = new JSONObject();
        try {
            params.put("money", money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.postNew(activity, "/weixin/wallet", params, new BaseJsonHttpResponseHandler<String>() {

            @Override
            protected String parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return rawJsonData;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, String response) {
                MyLog.d("WeiXinChannelModel", "WeiXinChannelModel 成功:" + response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        // message is read before status is tested, so a reply without message
                        // fails even when status is "0".
                        String message = jsonObject.getString("message");
                        if ("0".equals(status)) {
                            //充值成功
                            JSONObject data = jsonObject.getJSONObject("data");
                            // A missing data object or url throws JSONException and ends without a
                            // callback.
                            String url = data.getString("url");
                            callBackListener.success(url);
                        } else {
                            //失败
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, String errorResponse) {
                // Only logged, so no toast appears and the listener is not called.
                MyLog.d("WeiXinChannelModel", "WeiXinChannelModel 失败:" + rawJsonData + ":" + errorResponse);
            }
        });
    }
}

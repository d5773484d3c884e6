/*
 * Places a follow bet: it posts the bet id, multiple and total amount, then acts on the reply's
 * status. Status 0 hands the data string to callBackListener.success. Status 2 opens the top-up
 * screen, 404 shows a dialog with the server message, and any other status shows that message as a
 * toast; none of these call the listener. A transport failure calls failed with an empty message.
 */
package com.solrinex.cn87.usercenter.lookrececord.model;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.activity.user.TopUpActivity;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.view.PopupDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GenDanXiazhuModel extends BaseModel {

    /**
     * 跟单下注
     */
    public void request(final Activity activity, String betId, String betMult, String orderMoney) {
        JSONObject jsonObject = new JSONObject();
        try {
            //        投注编号
            jsonObject.put("betId", betId);
            //投注比例
            jsonObject.put("betMult", betMult);
            //总金额
            jsonObject.put("orderMoney", orderMoney);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.post(activity, "/followOrder/followOrder", jsonObject, new BaseJsonHttpResponseHandler<String>() {
            @Override
            protected String parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Returns the body unchanged, so onSuccess receives the reply text as response.
                return rawJsonData;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, String response) {
                MyLog.d("GenDanXiazhuModel", "response:" + response);
                // An empty body or unreadable JSON is only logged; no callback fires, so a caller
                // waiting on callBackListener gets nothing.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        // message is read before the status check, so a reply that lacks it throws
                        // and ends in the catch even when status is 0.
                        String message = jsonObject.getString("message");
                        // getString turns a numeric status into text, so both 0 and "0" in the
                        // reply match here.
                        if ("0".equals(status)) {
                            String ruId = jsonObject.getString("data");
                            callBackListener.success(ruId);
                        } else {
                            if ("2".equals(status)) {
                                TopUpActivity.action_main(activity);
                            } else if ("404".equals(status)) {
                                new PopupDialog(activity).setTitle("提示").setMessage(message).show();
                            } else {
                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, String errorResponse) {
                callBackListener.failed("");
                MyLog.d("GenDanXiazhuModel", "failed response:" + errorResponse);
            }
        });
    }
}

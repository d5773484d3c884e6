/*
 * Fetches notice messages by posting an empty JSON body and hands a NoticeBean to the
 * callBackListener inherited from BaseModel. onSuccess copies status and message into the bean.
 * When status is "0" it also fills the bean's message list from the data array.
 */
package com.solrinex.cn87.mainFragment.model;

import android.app.Activity;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.mainFragment.bean.NoticeBean;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageModel extends BaseModel {

    public void requestMessage(final Activity mContext) {

        HttpUtil.postNew(mContext, "/moduleload/updateNotice", new JSONObject(), new BaseJsonHttpResponseHandler<String>() {
            @Override
            protected String parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyLog.d("zhouzhuo", "消息:==" + rawJsonData);
                return rawJsonData;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, String response) {
                // Only null is checked here. An empty body fails in the JSONObject constructor and
                // reaches failed through the catch.
                if (response != null) {
                    NoticeBean noticeBean = new NoticeBean();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        noticeBean.status = jsonObject.getString("status");
                        noticeBean.message = jsonObject.getString("message");
                        // A non-zero status still goes to success, so callers must check status
                        // and message. In that case messageList is not assigned by this method.
                        if (noticeBean.status.equals("0")) {

                            ArrayList<String> list = new ArrayList<>();
                            // optJSONArray gives null for a missing or non-array data field, and
                            // the loop condition then yields an empty list.
                            JSONArray data = jsonObject.optJSONArray("data");
                            for (int i = 0; data != null && i < data.length(); i++) {
                                String messageInfo = (String) data.get(i);
                                list.add(messageInfo);
                            }
                            noticeBean.messageList = list;
                        }
                        callBackListener.success(noticeBean);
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
                // Transport and HTTP errors report failed with an empty string, the same as the
                // parse errors above.
                callBackListener.failed("");
            }
        });
    }
}

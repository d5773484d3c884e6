/*
 * Requests the other play types of one match by posting its id, and delivers them to the
 * callBackListener inherited from BaseModel as a list of DataMatch. Each element of the response's
 * data array supplies a type string and a play object. The play object is turned back into JSON
 * text and mapped onto DataPlay with Gson. A missing field, a non-zero status, an empty body or a
 * transport error ends in failed with an empty string.
 */
package com.solrinex.cn87.mainFragment.model;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.business.bean.DataMatch;
import com.solrinex.cn87.business.bean.DataPlay;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求其他玩法
 */
public class RequestOtherMethodModel extends BaseModel {

    public void requestMessage(final Activity mContext, String matchCode) {
        // Builds the body {"matchId": matchCode}. With a literal key and a string value the put is
        // not expected to throw.
        JSONObject obj = new JSONObject();
        try {
            obj.put("matchId", matchCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.postNew(mContext, "/moduleload/getMatchDetail", obj, new BaseJsonHttpResponseHandler<String>() {
            @Override
            protected String parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyLog.d("zhouzhuo", "消息:==" + rawJsonData);
                return rawJsonData;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, String response) {
                MyLog.d("RequestOtherMethodModel","response:"+response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if ("0".equals(status)) {
                            ArrayList<DataMatch> mMatches = new ArrayList<DataMatch>();
                            JSONArray data = jsonObject.getJSONArray("data");
                            // Elements keep their response order. One element lacking type or play
                            // throws out of the loop, so success is not called and the whole list
                            // is dropped.
                            for (int i = 0 ;i < data.length();i++) {
                                DataMatch dataMatch = new DataMatch();
                                JSONObject obj = data.getJSONObject(i);
                                String type = obj.getString("type");
                                dataMatch.setType(type);
                                JSONObject play = obj.getJSONObject("play");
                                // Gson maps play onto DataPlay by field name, reading the JSON
                                // text produced by toString.
                                DataPlay dataPlay = new Gson().fromJson(play.toString(), DataPlay.class);
                                dataMatch.setPlay(dataPlay);
                                mMatches.add(dataMatch);
                            }
                            callBackListener.success(mMatches);
                        } else {
                            callBackListener.failed("");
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
                // HTTP and transport errors report the same empty failure as the parse errors.
                callBackListener.failed("");
            }
        });
    }
}

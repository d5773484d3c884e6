/*
 * Fetches one page of the profit ranking by posting pageNo, pageSize and listType to the ranking
 * endpoint. It reports back through the callBackListener inherited from BaseModel, which the
 * caller sets before calling request. A response with status 0 becomes a YingLiBangBeans holding
 * each rankingList entry, parsed by Gson, plus the explanation URL. Any other status passes the
 * server message to failed. Network or JSON errors call failed with an empty string.
 */
package com.solrinex.cn87.ylb.model;

import android.app.Activity;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.ylb.bean.YingLiBangBean;
import com.solrinex.cn87.ylb.bean.YingLiBangBeans;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 盈利榜
 */


public class YingLiBangModel extends BaseModel {


    /**
     * 网络请求
     */
    public void request(Activity activity, String pageNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNo", pageNo);
            // Page size is fixed at 30, the same threshold the activity uses to spot the last
            // page.
            jsonObject.put("pageSize", "30");
            jsonObject.put("listType", "4");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyLog.d("YingLiBangModel", "YingLiBangModel: start");
        HttpUtil.postNew(activity, "/followOrder/getRecommendedRankingList", jsonObject, new BaseJsonHttpResponseHandler<String>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, String errorResponse) {
                // The activity's failed handler never reads the text, so an empty message is
                // enough.
                callBackListener.failed("");
                MyLog.d("YingLiBangModel", "YingLiBangModel: onFailure");

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, String response) {
                MyLog.d("YingLiBangModel", "YingLiBangModel:" + response);
                // When response is null, neither callback runs.
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString, getJSONObject and getJSONArray throw JSONException for
                        // missing keys; the catch then reports failed.
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        if (status.equals("0")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONArray rankingList = data.getJSONArray("rankingList");
                            YingLiBangBeans yingLiBangBeans = new YingLiBangBeans();
                            ArrayList<YingLiBangBean> liBangBeens = new ArrayList<>();
                            Gson gson = new Gson();
                            // Each entry is turned back into a string so Gson can map it onto
                            // YingLiBangBean by field name. An empty rankingList gives an empty
                            // list, not null.
                            for (int i = 0; i < rankingList.length(); i++) {
                                YingLiBangBean yingLiBangBean = gson.fromJson(rankingList.getJSONObject(i).toString(), YingLiBangBean.class);
                                liBangBeens.add(yingLiBangBean);
                            }
                            yingLiBangBeans.liBangBeen = liBangBeens;
                            yingLiBangBeans.explainURL = data.getString("explainURL");
                            callBackListener.success(yingLiBangBeans);
                            MyLog.d("YingLiBangModel", "YingLiBangModel:cg");
                        } else {
                            MyLog.d("YingLiBangModel", "YingLiBangModel:sb");
                            callBackListener.failed(message);
                        }
                    } catch (JSONException e) {
                        MyLog.d("YingLiBangModel", "YingLiBangModel:异常");
                        e.printStackTrace();
                        callBackListener.failed("");
                    }
                }
            }

            @Override
            protected String parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Returning the raw body unchanged means onSuccess receives the body text as
                // response.
                return rawJsonData;
            }
        });
    }

}

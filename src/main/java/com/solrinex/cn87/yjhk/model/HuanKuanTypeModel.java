/*
 * Fetches the payment channels, keeps only those switched on, and passes them to the listener in
 * server order. org.json checks status and walks the data array, and Gson then maps each
 * re-serialized element into YongJinHuankuanZhiFuMethodBean. The listener is called only when
 * status is "0". An empty body, another status, a JSON error or a network failure produce no
 * callback at all.
 */
package com.solrinex.cn87.yjhk.model;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.yjhk.bean.YongJinHuankuanZhiFuMethodBean;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询渠道
 */
public class HuanKuanTypeModel extends BaseModel {
    public void request(Activity activity){
        JSONObject params = new JSONObject();
        HttpUtil.postNew(activity, "/recharge/compchannel", params, new BaseJsonHttpResponseHandler<String>() {
            @Override
            protected String parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return rawJsonData;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, String response) {
                MyLog.d("HuanKuanTypeModel", "response:" + response);
                if (!TextUtils.isEmpty(response)) {
                    //解析response
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws JSONException when status is missing, and the catch
                        // below absorbs it without a callback.
                        String status = jsonObject.getString("status");
                        if (status.equals("0")) {
                            //成功
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            Gson gson = new Gson();
                            ArrayList<YongJinHuankuanZhiFuMethodBean> list = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jo = jsonArray.getJSONObject(i);
                                YongJinHuankuanZhiFuMethodBean bean = gson.fromJson(jo.toString(), YongJinHuankuanZhiFuMethodBean.class);
                                // A channel is kept only when channelSwitch is exactly "1". For
                                // example, switches "1", "0", "1" keep the first and third
                                // entries, and the first of those is checked.
                                if(bean.channelSwitch.equals("1")){
                                    // The first channel kept starts checked, as callers select
                                    // list index 0.
                                    if(list.isEmpty()){
                                        bean.isChecked = true;
                                    }
                                    list.add(bean);
                                }
                            }
                            // Reached even when no channel is switched on, giving the listener an
                            // empty list.
                            callBackListener.success(list);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, String errorResponse) {
                // Failures are only logged, so the listener hears nothing.
                MyLog.d("HuanKuanTypeModel", "失败:" + rawJsonData + "====" + errorResponse);
            }
        });
    }
}

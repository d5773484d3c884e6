/*
 * Requests the activity list with an empty JSON body and hands the result to the BaseModel
 * listener, which must be set first because it is used without a null check. parseResponse keeps
 * the body as raw text. onSuccess reads status and, for "0", turns each data element into a
 * DataAct with Gson. A JSON error or an HTTP failure ends without any callback.
 */
package com.solrinex.cn87.mainFragment.model;

import android.app.Activity;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.business.bean.DataAct;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityConfigModel extends BaseModel {
    public void requestActivity(Activity activity) {
        JSONObject jsonObject = new JSONObject();
        HttpUtil.post(activity, "/activity/config1", jsonObject, new BaseJsonHttpResponseHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, String response) {
                // A null body skips parsing and the callback; only the log below runs.
                if (response != null) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        ArrayList<DataAct> dactList = new ArrayList<>();

                        String status = jsonObject.getString("status");

                        // Any status other than "0" still calls success with the empty list, so a
                        // caller gets the same result as for an empty data array.
                        if ("0".equals(status)) {
                            Gson gson = new Gson();
                            JSONArray jsonArrayData = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArrayData.length(); i++) {
                                JSONObject jsonActData = jsonArrayData.getJSONObject(i);

                                // Each element goes through its string form so that Gson can map
                                // it onto DataAct.
                                DataAct bean = gson.fromJson(jsonActData.toString(), DataAct.class);
                                dactList.add(bean);
                            }
                            callBackListener.success(dactList);
                        } else {
                            callBackListener.success(dactList);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                MyLog.d("ActivityConfigModel", "response:" + response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, String errorResponse) {

            }

            @Override
            protected String parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return rawJsonData;
            }
        });
    }
}

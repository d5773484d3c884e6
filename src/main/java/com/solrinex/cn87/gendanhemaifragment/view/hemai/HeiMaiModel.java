/*
 * Fetches a list of DataHemaiItem records: requestData posts a fixed JSON body through HttpUtil,
 * and the anonymous handler turns the reply into objects and reports through the callBackListener
 * inherited from BaseModel. The listener must be set before requestData is called, because every
 * outcome, success or any kind of failure, ends in a call on it.
 */
package com.solrinex.cn87.gendanhemaifragment.view.hemai;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.business.bean.DataHemaiItem;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeiMaiModel extends BaseModel {

    // 获取合买大厅列表
    public void requestData(final Activity activity) {
        JSONObject params = new JSONObject();
        try {
            params.put("desc", "1");
            params.put("type", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The handler is typed String and parseResponse returns the raw body unchanged, so the
        // response argument of onSuccess is the whole reply text, which is parsed below by hand.
        HttpUtil.post(activity, "/lottery/hemai_shoplist", params, new BaseJsonHttpResponseHandler<String>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, String response) {
                MyLog.d("HeiMaiModel", "HeiMaiModel:" + response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        // getString throws JSONException when status or message is absent, which
                        // lands in the catch and reports failure.
                        String status = responseJson.getString("status");
                        String message = responseJson.getString("message");
                        // Only status "0" counts as success; any other value shows the server
                        // message as a toast when it is non-empty, then reports failure with an
                        // empty string.
                        if (status.equals("0")) {
                            JSONArray dataJsonArray = responseJson.getJSONArray("data");
                            ArrayList<DataHemaiItem> items = new ArrayList<DataHemaiItem>();
                            Gson gson = new Gson();
                            // Each array element is turned back into text with toString and mapped
                            // by Gson, so an empty data array yields an empty list that still goes
                            // to success.
                            for (int j = 0; j < dataJsonArray.length(); j++) {
                                DataHemaiItem bean = gson.fromJson(dataJsonArray.get(j).toString(), DataHemaiItem.class);
                                items.add(bean);
                            }
                            callBackListener.success(items);
                        } else {
                            if (!TextUtils.isEmpty(message)) {
                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                            }
                            callBackListener.failed("");
                        }
                    } catch (JSONException e) {
                        callBackListener.failed("");
                        e.printStackTrace();
                    }
                } else {
                    callBackListener.failed("");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, String errorResponse) {
                callBackListener.failed("");
                MyLog.d("HeiMaiModel", "HeiMaiModel onFailure");
            }


            @Override
            protected String parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return rawJsonData;
            }
        });
    }

}

/*
 * Fetches the follow-hall switch settings by posting an empty JSON body to /control/follow-hall
 * and reports the result through the listener inherited from BaseModel. A reply with status "0"
 * yields a GenDanControlBean holding data.redSwitch and data.sortSwitch. A network failure, an
 * empty body, any other status or malformed JSON calls failed with an empty message. genDanControl
 * does not set the listener itself, so the listener has to be in place before the call.
 */
package com.solrinex.cn87.gendanhemaifragment.view.gendan.model;

import android.app.Activity;
import android.text.TextUtils;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.gendanhemaifragment.view.gendan.beans.GenDanControlBean;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.utils.HttpUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GenDanControlModel extends BaseModel {


    public void genDanControl(Activity activity) {

        HttpUtil.postNew(activity, "/control/follow-hall", new JSONObject(), new BaseJsonHttpResponseHandler<String>() {

            @Override
            protected String parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return rawJsonData;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, String errorResponse) {
                callBackListener.failed("");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, String response) {

                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equals("0")) {


                            JSONObject jsonObjectData = jsonObject.getJSONObject("data");

                            GenDanControlBean beans = new GenDanControlBean();
                            // getString also returns a numeric or boolean value as text, but a
                            // missing key throws and ends in failed.
                            beans.redSwitch = jsonObjectData.getString("redSwitch");
                            beans.sortSwitch = jsonObjectData.getString("sortSwitch");

                            callBackListener.success(beans);
                        } else {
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
        });
    }


}

/*
 * Sends a HemaiCreate entity to the server and reports the answer to the callBackListener
 * inherited from BaseModel. The entity is converted to JSON with Gson and posted to
 * /lottery/hemai, and the raw response text is parsed in onSuccess. Status "0" passes the data
 * field to success; any other status shows the message as a toast and calls failed with that
 * status. Transport failures call failed with an empty string.
 */
package com.solrinex.cn87.hemaidetail;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.business.request.HemaiCreate;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HeMaiDetailModel extends BaseModel {

    public void request(final Activity activity, HemaiCreate entity) {

        // Serializing to a Gson string and re-parsing it yields a JSONObject with the entity's
        // fields; if that parse throws, the empty req created above is posted instead.
        Gson gson=new Gson();
        String json=gson.toJson(entity);
        JSONObject req = new JSONObject();
        try {
            req= new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.post(activity, "/lottery/hemai", req, new BaseJsonHttpResponseHandler<String>() {
            @Override
            protected String parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                MyLog.d("zhouzhuo", "HeMaiDetailModel:"+"=="+rawJsonData);
                return rawJsonData;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, String response) {
                // An empty body reaches neither success nor failed, so the listener gets no
                // callback.
                if(!TextUtils.isEmpty(response)){
                    try {
                        JSONObject object=new JSONObject(response);
                        // getString throws if status, message or data is missing; the catch then
                        // only prints the trace, and the listener is not called.
                        String status=object.getString("status");
                        String msg=object.getString("message");
                        MyLog.d("HeMaiDetailModel","HeMaiDetailModel:" + response);

                        if(status.equals("0")){
                            callBackListener.success(object.getString("data"));
                        }else{
                            Toast.makeText(activity,msg, Toast.LENGTH_SHORT).show();
                            // Every other status is reported to the listener as a failure with
                            // the status itself ("2" short balance, "200" login).
                            callBackListener.failed(status);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, String errorResponse) {
                // Network or HTTP errors pass an empty string, unlike the status string passed
                // from onSuccess.
                callBackListener.failed("");
            }
        });

    }

}

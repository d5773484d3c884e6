/*
 * Requests one page of recommended follow orders from /followOrder/recommendedOrderList and turns
 * the reply into a GenDanBeans whose list holds the parsed items. The request body carries the
 * sort value, the page number, a fixed page size and a source value, plus licenseId when one is
 * given. On status "0", each item under data.data is converted with Gson into a DataGendanItem and
 * passed to success. Any other status passes the server's message to failed, while network errors,
 * null bodies and JSON errors pass an empty message. Results reach the caller only through the
 * listener inherited from BaseModel.
 */
package com.solrinex.cn87.gendanhemaifragment.view.gendan.model;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.business.bean.DataGendanItem;
import com.solrinex.cn87.gendanhemaifragment.view.gendan.beans.GenDanBeans;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenDanModel extends BaseModel {
    public void request(Activity activity, String recommendType, final String pageNo, final String pageSize, String currencyId) {

        JSONObject jsonRequestParams = new JSONObject();

        try {
            jsonRequestParams.put("desc", recommendType);
            // An empty or null currencyId leaves licenseId out of the body instead of sending an
            // empty value.
            if (!TextUtils.isEmpty(currencyId)) {
                jsonRequestParams.put("licenseId", currencyId);
            }
            jsonRequestParams.put("pageNo", pageNo);
            // The page size sent is the literal "30", which matches the PAGE_SIZE that
            // GenDanHemaiGendanRenqiView uses to decide whether more pages exist.
            jsonRequestParams.put("pageSize", "30");
            jsonRequestParams.put("rFrom", "2");
        } catch (JSONException e) {
            // A failed put is only logged; the request is still sent with the fields added so far.
            e.printStackTrace();
        }


        HttpUtil.postNew(activity, "/followOrder/recommendedOrderList", jsonRequestParams, new BaseJsonHttpResponseHandler<String>() {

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
                MyLog.d("GenDanModel", "GenDanModel:" + response);

                if (response != null) {
                    try {

                        JSONObject jsonObject = new JSONObject(response);

                        String status = jsonObject.getString("status");
                        // message is read before status is checked, so a reply without it fails
                        // with an empty message even when status is "0".
                        String message = jsonObject.getString("message");

                        if (status.equals("0")) {
                            JSONObject jsonObjectData = jsonObject.getJSONObject("data");

                            JSONArray array = jsonObjectData.getJSONArray("data");

                            GenDanBeans beans = new GenDanBeans();

                            ArrayList<DataGendanItem> list = new ArrayList<DataGendanItem>();
                            Gson gson = new Gson();
                            // An empty array gives an empty list, which still counts as success.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject itemObject = array.getJSONObject(i);
                                DataGendanItem item = gson.fromJson(itemObject.toString(), DataGendanItem.class);
                                list.add(item);
                            }

                            beans.list = list;
                            callBackListener.success(beans);

                        } else {
                            callBackListener.failed(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBackListener.failed("");
                    }
                } else {
                    callBackListener.failed("");
                }
            }
        });
    }
}

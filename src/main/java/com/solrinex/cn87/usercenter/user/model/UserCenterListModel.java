/*
 * Fetches one page of a recommender's orders for a given cycle and returns them as a list of
 * DataGendanItem through the inherited callBackListener. The body carries the same fixed source
 * flag and page size of 30 as the achievement request, with pageNo, ruId and cycle passed as
 * given. Here data is a JSON array, not an object, so success carries only the list. Unlike the
 * other requests, no toast is shown on failure.
 */
package com.solrinex.cn87.usercenter.user.model;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.business.bean.DataGendanItem;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterListModel extends BaseModel{
	private static final String TAG = "UserCenterListModel";

	public void requestGuanzhu(final Activity activity, String pageNo, String ruId, String cycle) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("rFrom", "1");
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pageSize", "30");
			jsonObject.put("ruId", ruId);
			// cycle is sent as an opaque string, and its accepted values are set by the server.
			jsonObject.put("cycle", cycle);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtil.postNew(activity, "/followOrder/getReOrderAchievement",
				jsonObject, new BaseJsonHttpResponseHandler<String>() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, String errorResponse) {
						// Every failure reaches failed; only a non-zero status carries a message.
						callBackListener.failed("");
						// Both the raw body and the error text are logged after the empty failure
						// is reported.
						MyLog.d(TAG, "reqponse:失败"+rawJsonData+errorResponse);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, String response) {
						MyLog.d(TAG, "reqponse:"+response);
						if (!TextUtils.isEmpty(response)) {
							try {
								JSONObject responseJson = new JSONObject(response);
								String status = responseJson.getString("status");
								String message = responseJson.getString("message");
								if ("0".equals(status)) {
									// A status of "0" with data that is not an array throws, and
									// the catch reports failed("").
									JSONArray jsonArray = responseJson.getJSONArray("data");
									ArrayList<DataGendanItem> list = new ArrayList<DataGendanItem>();
									Gson gson = new Gson();

									for (int i = 0; i < jsonArray.length(); i++) {
										// This local shadows the request object of the same name,
										// which is no longer needed once the post is sent.
										JSONObject jsonObject = jsonArray.getJSONObject(i);
										DataGendanItem data = gson.fromJson(jsonObject.toString(), DataGendanItem.class);
										list.add(data);
									}
									// An empty array still succeeds and passes an empty list.
									callBackListener.success(list);
								} else {
									// A non-zero status reports failed with the message, which the
									// caller shows. A JSONException also reports failed.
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

					@Override
					protected String parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
						// Returning the raw text means Gson sees each item only after org.json has
						// split the array.
						return rawJsonData;
					}
				});
	}
}

/*
 * Loads one page of a recommender's achievement data and assembles it into a UserCenterBeans for
 * the listener inherited from BaseModel. The request posts a fixed source flag and a fixed page
 * size together with the caller's page number and user id. On status "0" the data object supplies
 * three parts, each mapped with Gson: the order list, the user info and the statistics. Every
 * other outcome ends in callBackListener.failed, with the server message only when the status is
 * non-zero.
 */
package com.solrinex.cn87.usercenter.user.model;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.business.bean.DataGendanItem;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.usercenter.lookrececord.bean.RecommendedUserstatisticsBean;
import com.solrinex.cn87.usercenter.user.bean.ReUserInfor;
import com.solrinex.cn87.usercenter.user.bean.UserCenterBeans;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterAllModel extends BaseModel{
	private static final String TAG = "UserCenterAllModel";

	public void requestAll(final Activity activity, String pageNo, String ruId) {
		JSONObject jsonObject = new JSONObject();
		try {
			// rFrom and pageSize are fixed strings, while pageNo and ruId are passed through as
			// given. Each request therefore asks for up to 30 orders on the given page.
			jsonObject.put("rFrom", "1");
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pageSize", "30");
			jsonObject.put("ruId", ruId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpUtil.postNew(activity, "/followOrder/ReUserAchievement",
				jsonObject, new BaseJsonHttpResponseHandler<String>() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, String errorResponse) {
						callBackListener.failed("");
						// The failure is reported before it is logged, and the response text is
						// not logged here.
						MyLog.d(TAG, "reqponse:失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, String response) {
						MyLog.d(TAG, "reqponse:"+response);
						if (!TextUtils.isEmpty(response)) {
							UserCenterBeans bean;
							try {
								JSONObject responseJson = new JSONObject(response);
								String status = responseJson.getString("status");
								// message is read before status is checked, so a successful body
								// without a message field still ends in failed("").
								String message = responseJson.getString("message");
								// Success needs recommendedOrderList, reUserInfo and statistics
								// all present. If any is missing the getter throws, the exception
								// is printed, and the failure is reported.
								if ("0".equals(status)) {
									JSONObject jsonObject = responseJson.getJSONObject("data");
									JSONArray jsonArray = jsonObject.getJSONArray("recommendedOrderList");
									bean = new UserCenterBeans();
									ArrayList<DataGendanItem> list = new ArrayList<DataGendanItem>();
									Gson gson = new Gson();

									// Each array element is turned back into a string and mapped
									// by Gson, and the server order is kept. An empty array gives
									// an empty list, but the call still succeeds only if the other
									// two objects are present.
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject itemJson = jsonArray.getJSONObject(i);
										DataGendanItem data = gson.fromJson(itemJson.toString(), DataGendanItem.class);
										list.add(data);
									}
									bean.list = list;

									JSONObject reUserInfoJson = jsonObject.getJSONObject("reUserInfo");
									ReUserInfor reUserInfor = gson.fromJson(reUserInfoJson.toString(), ReUserInfor.class);
									bean.reUserInfor = reUserInfor;

									JSONObject statisticsJson = jsonObject.getJSONObject("statistics");
									RecommendedUserstatisticsBean recommendedUserstatisticsBean = gson.fromJson(statisticsJson.toString(), RecommendedUserstatisticsBean.class);
									bean.recommendedUserstatisticsBean = recommendedUserstatisticsBean;
									callBackListener.success(bean);
								} else {
									// A non-zero status toasts a non-empty message and reports the
									// failure.
									if (!TextUtils.isEmpty(message)) {
										Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
									}
									callBackListener.failed(message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// A parse failure reports an empty message, the same as a network
								// failure or an empty body. The caller cannot tell these cases
								// apart.
								callBackListener.failed("");
							}
						} else {
							callBackListener.failed("");
						}
					}

					@Override
					protected String parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
						// Passing the raw body through lets onSuccess check for an empty string
						// before any parsing.
						return rawJsonData;
					}
				});
	}
}

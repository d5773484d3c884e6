/*
 * Sends a request to follow the user with a given id, and reports the outcome through the
 * callBackListener inherited from BaseModel. The request body is a JSON object with one attention
 * field. parseResponse hands the raw body to onSuccess, which parses it with org.json into a
 * DataAttention.
 */
package com.solrinex.cn87.usercenter.user.model;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.business.bean.DataAttention;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GuanZhuModel extends BaseModel{
	private static final String TAG = "GuanZhuModel";

	/**
	 * Posts the followed user id as attention. A DataAttention reaches success only when status is
	 * 0. A non-zero status reports failure, as does a JSONException such as a missing field.
	 */
	public void requestGuanzhu(final Activity activity, long uid) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("attention", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The JSONObject is built before the post. If put fails, the body is sent without the
		// attention field.
		HttpUtil.post(activity, "/recommendedOrder/attention",
				jsonObject, new BaseJsonHttpResponseHandler<String>() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, String errorResponse) {
						// A transport or HTTP failure reports an empty message and shows no toast.
						callBackListener.failed("");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, String response) {
						MyLog.d(TAG, "reqponse:"+response);
						if (!TextUtils.isEmpty(response)) {
							DataAttention bean;
							try {
								JSONObject responseJson = new JSONObject(response);
								// Both status and message are read with getString, so a body
								// missing either one ends in the catch block with failed("").
								String status = responseJson.getString("status");
								String message = responseJson.getString("message");
								// The server message is toasted before status is checked, so it
								// appears on success as well as on failure.
								Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
								if ("0".equals(status)) {
									JSONObject jsonObject = responseJson.getJSONObject("data");
									bean = new DataAttention();
									// Both counts are stored as strings exactly as the server
									// sends them. A missing data object or field throws, and the
									// catch turns that into failure.
									bean.setAttentionNums(jsonObject.getString("attentionNums"));
									bean.setAttentionState(jsonObject.getString("attentionState"));
									callBackListener.success(bean);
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

					@Override
					protected String parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
						// Returning the raw text untouched makes the response argument of
						// onSuccess the plain body, which is then parsed by hand.
						return rawJsonData;
					}
				});
	}
}

/*
 * Posts an empty JSON object to /control/follow and reports the result through the
 * callBackListener inherited from BaseModel. parseResponse passes the body through as text, and
 * onSuccess parses it itself. A transport failure reports failed(""), while every failure after a
 * response arrives reports failed("0").
 */
package com.solrinex.cn87.minefragment.model;

import android.app.Activity;
import android.text.TextUtils;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.utils.HttpUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发单管控
 *
 */

public class RecordFadanControlModel extends BaseModel {

	public void requestFaDanControl(Activity activity) {

		JSONObject obj = new JSONObject();

		HttpUtil.postNew(activity,
				"/control/follow", obj,
				new BaseJsonHttpResponseHandler<String>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, String rawJsonData,
										  String errorResponse) {
						callBackListener.failed("");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  String rawJsonResponse, String response) {
						if (!TextUtils.isEmpty(response)) {
							JSONObject obj;
							try {
								obj = new JSONObject(response);
								String status = obj.getString("status");
								// Example: {"status":"0","data":"x"} gives success("x"), and
								// {"status":"1"} gives failed("0"). A missing status or data key
								// throws JSONException, which is caught and also reported as
								// failed("0").
								if (status.equals("0")) {
									callBackListener.success(obj.getString("data"));
								} else {
									callBackListener.failed("0");
								}
							} catch (JSONException e) {
								callBackListener.failed("0");
								e.printStackTrace();
							}
						} else {
							callBackListener.failed("0");
						}

					}

					// Returning the raw text keeps the handler typed as String, so the status
					// check in onSuccess runs on the original body.
					@Override
					protected String parseResponse(String rawJsonData,
												   boolean isFailure) throws Throwable {
						return rawJsonData;
					}
				});
	}
}

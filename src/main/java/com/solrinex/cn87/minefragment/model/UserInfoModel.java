/*
 * Fetches the user-center data by posting {"type":"1"} to /user/information and turns the JSON
 * reply into a map with JsonMessageConverter in parseResponse. Results go to the inherited
 * callBackListener. On status 0 the map is delivered, and the raw reply is written to a file in
 * the app cache directory on a new thread. On status 200 that cached reply is read back, converted
 * and delivered instead, so this branch depends on a reply saved by an earlier status-0 response.
 */
package com.solrinex.cn87.minefragment.model;

import android.app.Activity;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.converter.JsonMessageConverter;
import com.solrinex.cn87.converter.MessageConverter;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.utils.FileUtils;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;

import java.io.File;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户中心信息
 *
 */

public class UserInfoModel extends BaseModel {

	private MessageConverter converter = new JsonMessageConverter();

	public void requestUserInfo(Activity activity) {

		JSONObject obj = new JSONObject();
		// A JSONException from put is only printed, and the request is still sent.
		try {
			obj.put("type", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Computed once per request and captured by both the cache-writing and the cache-reading
		// branch.
		final String cachePath = new File(activity.getCacheDir(),
				"cacheaduserInfo").getPath();

		HttpUtil.post(activity, "/user/information", obj,
				new BaseJsonHttpResponseHandler<Map<String, Object>>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, String rawJsonData,
										  Map<String, Object> errorResponse) {

						callBackListener.failed("");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  String rawJsonResponse, Map<String, Object> response) {
						if (response == null) {
							callBackListener.failed("");
							return;
						}
						MyLog.d("UserInfoModel", "status:" + response.get("status"));
						// The cast expects the converter to have produced an Integer for status.
						// Example: a reply {"status":0,...} takes the first branch.
						int status = (Integer) response.get("status");
						if (response != null && status == 0) {
							callBackListener.success(response);
							// 缓存用户信息，供状态 200 时读取
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										FileUtils.writeStringToFile(
												cachePath,
												rawJsonResponse);
									} catch (Exception e) {

									}
								}
							}).start();

						} else if (status == 200) {

							String cacheString = FileUtils.readStringFromFile(cachePath);
							// A missing or empty cache file and a cache that fails to convert both
							// end in failed("").
							if (cacheString == null || cacheString.length() == 0) {
								callBackListener.failed("");
								return;
							}
							Map<String, Object> cacheMap = converter
									.convertStringToMap(cacheString);
							if (cacheMap == null) {
								callBackListener.failed("");
								return;
							}
							callBackListener.success(cacheMap);
						} else {
							callBackListener.failed("");
						}
					}

					@Override
					protected Map<String, Object> parseResponse(String rawJsonData,
																boolean isFailure) throws Throwable {
						MyLog.d("UserInfoModel", "obj:" + rawJsonData);
						return converter.convertStringToMap(rawJsonData);
					}
				});
	}

}

/*
 * Fetches the history list from the server and reports it through callBackListener, inherited from
 * BaseModel. request posts an empty JSON object to "/lottery/listHistories" via HttpUtil;
 * parseResponse turns the raw body into a map with the JSON converter. A non-null map goes to
 * success, while a null map, a parse exception or a failed request goes to failed.
 */
package com.solrinex.cn87.gendanhemaifragment.view.kaijiang.model;

import android.app.Activity;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.converter.JsonMessageConverter;
import com.solrinex.cn87.converter.MessageConverter;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.utils.HttpUtil;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class KaiJiangModel extends BaseModel {

	public final MessageConverter converter = new JsonMessageConverter();

	/**
	 * callBackListener must be set before this is called, since every outcome calls it.
	 */
	public void request(final Activity context) {

		// 获取接口数据
		JSONObject jsonobject = new JSONObject();

		HttpUtil.post(context, "/lottery/listHistories", jsonobject,
				new BaseJsonHttpResponseHandler<Map<String, Object>>() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse,
							Map<String, Object> response) {

						// A null response here comes from parseResponse, either for an empty body
						// or after its converter threw.
						if (response != null) {

							callBackListener.success(response);

						} else {

							callBackListener.failed("");

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData,
							Map<String, Object> errorResponse) {

						callBackListener.failed("请求失败，请稍后再试");
					}

					@Override
					protected Map<String, Object> parseResponse(
							String rawJsonData, boolean isFailure)
							throws Throwable {

						// Stays null if conversion throws, and onSuccess then reports failure for
						// that null.
						Map<String, Object> list = null;
						try {
							list = converter.convertStringToMap(rawJsonData);
						} catch (Exception e) {
							callBackListener.failed("");
						}

						return list;
					}
				});
	}
}

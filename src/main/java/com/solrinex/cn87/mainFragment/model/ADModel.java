/*
 * Posts a request with type "1" to /index/banners, parses the reply body with the given converter,
 * and reports the resulting map through callBackListener, which comes from BaseModel. A parsed
 * reply goes to the listener first; its raw text is then written to a cache file on a separate
 * thread. A null parse result or an HTTP failure both report failed with an empty message and
 * write nothing.
 */
package com.solrinex.cn87.mainFragment.model;

import android.app.Activity;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.converter.MessageConverter;
import com.solrinex.cn87.utils.FileUtils;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the home banners (/index/banners, type "1") and passes the converted reply map to the
 * listener. Each reply body is cached at getExternalCacheDir()+"admodel", which the caller reads
 * when the request fails.
 */
public class ADModel extends BaseModel {

    public void requestAD(final Activity activity, final MessageConverter converter) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The path is built before the request because the callbacks run later and capture it as a
        // final local.
        final String path = activity.getExternalCacheDir() + "admodel";

        HttpUtil.post(activity, "/index/banners", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, final String rawJsonResponse, Map<String, Object> response) {
                if (response == null) {
                    callBackListener.failed("");
                    return;
                }
                callBackListener.success(response);
                // 在后台线程缓存原始响应
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.writeStringToFile(path, rawJsonResponse);
                    }
                }).start();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                MyLog.d("ADModel", "failed:==" + rawJsonData);
                callBackListener.failed("");
            }

            // The library calls this for both success and failure bodies, so the converter's map
            // also arrives as errorResponse in onFailure.
            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return converter.convertStringToMap(rawJsonData);
            }
        });
    }
}

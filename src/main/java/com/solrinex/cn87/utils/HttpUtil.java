/*
 * Sends JSON POST requests through one shared asynchronous client. Before sending, each body is
 * stamped with the stored login token and user id, plus the app type and version. File uploads go
 * through a second client that has longer timeouts. The URL builders prefix a relative path with
 * one of two base addresses from Constant. The post variants differ in which base they use,
 * whether they send real or blank credentials, and how they wrap the body. isSuccess reads a
 * server reply by its status field, and generateActParameter builds a query string that carries
 * the same credentials.
 */
package com.solrinex.cn87.utils;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.comm.Constant;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
    private static String TAG = "HttpUtil";

    /**
     * Shared by every JSON post, so all requests reuse one client and the settings made in the
     * static block.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Kept apart from client so that the 30-second upload timeouts do not change the 10-second
     * limits of ordinary posts.
     */
    private static AsyncHttpClient uploadClient = new AsyncHttpClient();

    static {
        // Ten seconds applies to both the socket timeout and the connection attempt. The upload
        // client keeps the library defaults until uploadingFile sets its own.
        client.setTimeout(10000); // 10 秒超时
        client.setConnectTimeout(10000);
        client.setUserAgent("Android");
        uploadClient.setUserAgent("Android");
    }

    // 日志输出用, 去掉token
    private static String withoutToken(JSONObject jsonObject) {
        try {
            // Round-tripping through text gives an independent copy, so removing the token for the
            // log leaves the object being sent untouched. A parse failure just logs an empty
            // string.
            JSONObject copy = new JSONObject(jsonObject.toString());
            copy.remove("token");
            return copy.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public static String getURL(Context con, String url) {
        // Plain concatenation: base B and path p give B + p with nothing inserted between them, so
        // one of the two must supply the slash.
        String s = Constant.getUrl() + url;
        return Constant.getUrl() + url;
    }

    public static void post(Context context, String url, JSONObject jsonObject, AsyncHttpResponseHandler res) {
        try {
            // The credential fields are added directly to the caller's object and overwrite any
            // keys of the same name, so the object passed in is changed after the call.
            jsonObject.put("token", Config.readToken());
            jsonObject.put("sid", Config.readUserid());
            jsonObject.put("appType", "Android");
            jsonObject.put("appVersion", DeviceInfo.getPackageVersionName(cn87App.instance().getApplicationContext()));
            String s = jsonObject.toString();
            StringEntity entity = new StringEntity(s, "UTF-8");
            // The request is only queued here, and res receives the reply later through the
            // library's callbacks. If an exception is thrown while the body is being built, it is
            // printed and swallowed before this line, and this method never hands the request to
            // res.
            client.post(context, getURL(context, url), entity, "application/json", res);
            // Logged after sending, with the token stripped, so the logs show the URL and body
            // without the credential.
            Logger.d(TAG, "post URL: " + getURL(context, url));
            Logger.d(TAG, "post:" + withoutToken(jsonObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like getURL but uses Constant's second base address, which getCheckVersionUrl also
     * uses.
     */
    public static String getURLNew(Context con, String url) {
        String s = Constant.getUrlnew() + url;
        return Constant.getUrlnew() + url;
    }

    public static String getCheckVersionUrl(Context con, String url) {
        return Constant.getUrlnew() + url;
    }

    public static void postNew(Context context, String url, JSONObject jsonObject, AsyncHttpResponseHandler res) {
        try {
            Config.readToken();
            jsonObject.put("token", Config.readToken());
            jsonObject.put("sid", Config.readUserid());
            jsonObject.put("appType", "Android");
            jsonObject.put("appVersion", DeviceInfo.getPackageVersionName(cn87App.instance().getApplicationContext()));
            String s = jsonObject.toString();
            StringEntity entity = new StringEntity(s, "UTF-8");
            client.post(context, getURLNew(context, url), entity, "application/json", res);
            Logger.d(TAG, "post URL: " + getURLNew(context, url));
            Logger.d(TAG, "post:" + withoutToken(jsonObject));
            MyLog.d("devtag", "post URL:=ddddd=" + getURLNew(context, url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void postNewCheckVersion(Context context, String url, JSONObject jsonObject, AsyncHttpResponseHandler res) {
        try {
            Config.readToken();
            jsonObject.put("token", Config.readToken());
            jsonObject.put("sid", Config.readUserid());
            jsonObject.put("appType", "Android");
            jsonObject.put("appVersion", DeviceInfo.getPackageVersionName(cn87App.instance().getApplicationContext()));
            String s = jsonObject.toString();
            StringEntity entity = new StringEntity(s, "UTF-8");
            client.post(context, getCheckVersionUrl(context, url), entity, "application/json", res);
            Logger.d(TAG, "post URL: " + getCheckVersionUrl(context, url));
            Logger.d(TAG, "post:" + withoutToken(jsonObject));
            MyLog.d("devtag", "post URL:=ddddd=" + getCheckVersionUrl(context, url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a blank token and sid instead of the stored ones. It posts to url exactly as given, so
     * the caller must pass a full address rather than a path, and nothing is logged.
     */
    public static void postNewPrepare(Context context, String url, JSONObject jsonObject, AsyncHttpResponseHandler res) {
        try {
            jsonObject.put("token", "");
            jsonObject.put("sid", "");
            jsonObject.put("appType", "Android");
            jsonObject.put("appVersion", DeviceInfo.getPackageVersionName(cn87App.instance().getApplicationContext()));
            String s = jsonObject.toString();
            StringEntity entity = new StringEntity(s, "UTF-8");
            client.post(context, url, entity, "application/json", res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a two-level body. The caller's object gets token, id and type "3", and its text is
     * then nested as the string field "json" of an outer object that carries the same three
     * fields. For example, {"a":1} becomes
     * {"token":t,"id":u,"type":"3","json":"{\"a\":1,\"token\":t,\"id\":u,\"type\":\"3\"}"}. The
     * key here is "id", not "sid", and no appType or appVersion is added.
     */
    public static void postNewUser(Context context, String url, JSONObject jsonObject, AsyncHttpResponseHandler res) {
        try {
            Config.readToken();
            jsonObject.put("token", Config.readToken());
            jsonObject.put("id", Config.readUserid());
            jsonObject.put("type", "3");
            String s = jsonObject.toString();
            JSONObject jo = new JSONObject();
            jo.put("token", Config.readToken());
            jo.put("id", Config.readUserid());
            jo.put("type", "3");
            jo.put("json", s);
            StringEntity entity = new StringEntity(jo.toString(), "UTF-8");
            String newUrl = getURLNew(context, url) + "?token=" + Config.readToken() + "/sid=" + Config.readUserid() + "/type=3" + "/json=" + s;
            client.post(context, getURLNew(context, url), entity, "application/json", res);
            Logger.d(TAG, "post URL: " + getURLNew(context, url));
            Logger.d(TAG, "post:" + withoutToken(jsonObject));
            MyLog.d("devtag", "post URL:==" + getURL(context, url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends blank credentials like postNewPrepare, but prefixes the path with the second base. The
     * body is logged in full, since its token is empty.
     */
    public static void postNewBing(Context context, String url, JSONObject jsonObject, AsyncHttpResponseHandler res) {
        try {
            Config.readToken();
            jsonObject.put("token", "");
            jsonObject.put("sid", "");
            jsonObject.put("appType", "Android");
            jsonObject.put("appVersion", DeviceInfo.getPackageVersionName(cn87App.instance().getApplicationContext()));
            String s = jsonObject.toString();
            StringEntity entity = new StringEntity(s, "UTF-8");
            client.post(context, getURLNew(context, url), entity, "application/json", res);
            Logger.d(TAG, "post URL: " + getURLNew(context, url));
            Logger.d(TAG, "post:" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The timeouts are set on the upload client at each call, so they hold for this upload and any
     * later one. params carries the multipart fields and files.
     */
    public static void uploadingFile(Context context, String url, RequestParams params, AsyncHttpResponseHandler res) {
        uploadClient.setTimeout(30000); // 30 秒超时
        uploadClient.setConnectTimeout(30000);
        uploadClient.post(context, getURL(context, url), params, res);
        Logger.d(TAG, "uploadingFile URL: " + getURL(context, url));
        Logger.d(TAG, "uploadingFile:" + params.toString());
    }

    /**
     * 判断JSON是否有效
     *
     * @param json
     * @return
     */
    public static boolean isSuccess(String json, Context context, boolean isToast) {
        // Returns true only when the reply parses as JSON and its status is 0. A malformed reply,
        // or a status that is missing or not numeric, makes the parser or getInt throw
        // JSONException, which is printed and leaves the result false. The raw reply is logged
        // first, whatever fields it contains.
        Logger.d("HttpUtil", json);
        boolean b = false;

        try {
            JSONObject obj = new JSONObject(json);

            int status = obj.getInt("status");

            // The server's message is toasted on success and failure alike, but only when a
            // context is given, isToast is set and the reply has a message key.
            if (status == 0) {
                // 提示消息
                if (context != null && isToast && obj.has("message"))
                    Toast.makeText(context, obj.getString("message"), Toast.LENGTH_LONG).show();

                b = true;
            } else {
                // 提示消息
                if (context != null && isToast && obj.has("message"))
                    Toast.makeText(context, obj.getString("message"), Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * 拼接活动参数
     *
     * @param type
     * @return
     */
    public static String generateActParameter(String type) {
        // Builds a query string to append to an activity page address. For example, type "2" gives
        // "?flag=2&token=<token>&87app=Android&id=<user id>&shopid=<station id>".
        String parameters = "?flag=" + type + "&token=" + Config.readToken() + "&87app=Android" + "&id=" + Config.readUserid() + "&shopid=" + Config.getStationId();

        return parameters;
    }

}

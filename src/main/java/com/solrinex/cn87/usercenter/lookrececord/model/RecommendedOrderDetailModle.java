/*
 * Fetches a recommended order's detail: it posts the order id and, on status 0, builds a
 * GenDanDetailBeans from the data object. The matches array is parsed field by field into
 * MatchBean objects, while Gson maps recommended and statistics onto UserBean and
 * RecommendedUserstatisticsBean. The result goes to callBackListener.success. A non-zero status
 * sends the server message to failed, a transport or JSON error sends an empty message, and an
 * empty body triggers no callback.
 */
package com.solrinex.cn87.usercenter.lookrececord.model;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.usercenter.lookrececord.bean.GenDanDetailBeans;
import com.solrinex.cn87.usercenter.lookrececord.bean.MatchBean;
import com.solrinex.cn87.usercenter.lookrececord.bean.RecommendedUserstatisticsBean;
import com.solrinex.cn87.usercenter.lookrececord.bean.UserBean;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendedOrderDetailModle extends BaseModel {

    /**
     * 获取推单详情
     * @param activity
     * @param ruId
     */
    public void request(Activity activity, String ruId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("recommended", ruId);
            // rFrom is always sent as "1", and the id travels under the key recommended, not ruId.
            jsonObject.put("rFrom", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.postNew(activity, "/followOrder/getRecommendedOrderDetail", jsonObject, new BaseJsonHttpResponseHandler<String>() {
            @Override
            protected String parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Keeps the body as text so onSuccess can parse it with org.json.
                return rawJsonData;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, String response) {
                MyLog.d("RecommendedOrderDetailModle", "response:" + response);
                // An empty body ends here without calling the listener.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        // Read before the status check: a reply without message throws and reports
                        // failed with an empty message.
                        String message = jsonObject.getString("message");
                        Gson gson = new Gson();
                        if ("0".equals(status)) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            GenDanDetailBeans genDanDetailBeans = new GenDanDetailBeans();
//                            处理matches
                            try {
                                JSONArray matches = data.getJSONArray("matches");
                                ArrayList<MatchBean> matchBeans = new ArrayList<>();
                                // Builds one MatchBean per entry in array order; two entries give
                                // a list of two.
                                for (int i = 0; i < matches.length(); i++) {
                                    MatchBean match = new MatchBean();
                                    JSONObject object = matches.getJSONObject(i);
                                    match.leagueName = object.getString("leagueName");
                                    match.hostName = object.getString("hostName");
                                    match.issue = object.getString("issue");
                                    // Each string list copies its array element by element, so an
                                    // entry with voteItem ["3","1"] yields a two-item list in that
                                    // order.
                                    JSONArray voteItemOthers = object.getJSONArray("voteItemOther");
                                    ArrayList<String> voteItemOtherList = new ArrayList<>();
                                    for (int m = 0; m < voteItemOthers.length(); m++) {
                                        voteItemOtherList.add(voteItemOthers.getString(m));
                                    }
                                    match.voteItemOther = voteItemOtherList;
                                    match.vsData = object.getString("vsData");
                                    match.matchStopTime = object.getString("matchStopTime");
                                    match.isDan = object.getString("isDan");
                                    match.rang = object.getString("rang");
                                    match.guestName = object.getString("guestName");
                                    //                                我推的队
                                    ArrayList<String> voteItemList = new ArrayList<>();
                                    JSONArray voteItems = object.getJSONArray("voteItem");
                                    for (int m = 0; m < voteItems.length(); m++) {
                                        voteItemList.add(voteItems.getString(m));
                                    }
                                    match.voteItem = voteItemList;
                                    //                                红榜专家推的队
                                    ArrayList<String> rvoteItemList = new ArrayList<>();
                                    JSONArray rvoteItems = object.getJSONArray("rvoteItem");
                                    for (int m = 0; m < rvoteItems.length(); m++) {
                                        rvoteItemList.add(rvoteItems.getString(m));
                                    }
                                    match.rvoteItem = rvoteItemList;
                                    matchBeans.add(match);
                                }
                                genDanDetailBeans.matchBeanArrayList = matchBeans;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
//                            处理recommended
                            JSONObject recommended = data.getJSONObject("recommended");
                            if (recommended != null) {
                                // Gson maps keys to same-named fields, ignores unknown keys and
                                // leaves fields null for absent ones.
                                UserBean userBean = gson.fromJson(recommended.toString(), UserBean.class);
                                genDanDetailBeans.userBean = userBean;
                            }
//                            处理statistics
                            JSONObject statistics = data.getJSONObject("statistics");
                            if (statistics != null) {
                                RecommendedUserstatisticsBean recommendedUserstatisticsBean = gson.fromJson(statistics.toString(), RecommendedUserstatisticsBean.class);
                                genDanDetailBeans.recommendedUserstatisticsBean = recommendedUserstatisticsBean;
                            }
                            // Success fires once all three parts are handled; callBackListener
                            // comes from BaseModel and must be set before the reply arrives.
                            callBackListener.success(genDanDetailBeans);
                        } else {
                            callBackListener.failed(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBackListener.failed("");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, String errorResponse) {
                // Transport failures report an empty message, so callers cannot tell them apart
                // from a JSON error.
                callBackListener.failed("");
            }
        });
    }
}

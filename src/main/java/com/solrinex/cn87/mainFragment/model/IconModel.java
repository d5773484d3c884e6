/*
 * Loads the module data in one request and splits it into a MainIconBean. Once status and message
 * are read, each section of data (notices, lotteries, hot matches, launch items, module control)
 * is parsed on its own. A bad section therefore leaves only its own field null while the others
 * still fill. The listener gets success with the bean for status "0" and failed otherwise. Each
 * non-null body is also written to a cache file on a new thread.
 */
package com.solrinex.cn87.mainFragment.model;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.business.bean.DataGendanItem;
import com.solrinex.cn87.business.bean.DataPlay;
import com.solrinex.cn87.mainFragment.bean.IconItemBean;
import com.solrinex.cn87.mainFragment.bean.MainIconBean;
import com.solrinex.cn87.mainFragment.bean.ModuleControl;
import com.solrinex.cn87.utils.FileUtils;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IconModel extends BaseModel {
    /**
     * Posts an empty body through postNew; the listener must be set beforehand, since every path
     * calls it without a null check.
     */
    public void requestIcon(final Activity activity) {

        JSONObject jsonObject = new JSONObject();

         HttpUtil.postNew(activity, "/moduleload/initModule"
                 , jsonObject, new BaseJsonHttpResponseHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, String response) {
                if (response != null) {
                    MyLog.d("IconModel", "IconModel:"+response);
                    // The bean is created before parsing so the catch below can still report its
                    // status, which is null when parsing failed before status was read.
                    final MainIconBean mainIconBean = new MainIconBean();
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        mainIconBean.status = jsonObject.getString("status");
                        mainIconBean.message = jsonObject.getString("message");

                        if ("0".equals(mainIconBean.status)) {
                            JSONObject jsonDataObject = jsonObject.getJSONObject("data");

                            // The catch is empty, so a missing or malformed moduleNotice leaves
                            // listNotice null with no log.
                            try {
                                JSONArray jsonArrayNoticeArray = jsonDataObject.getJSONArray("moduleNotice");
                                ArrayList<String> listNotice = new ArrayList<>();
                                for (int i = 0; i < jsonArrayNoticeArray.length(); i++) {
                                    listNotice.add(jsonArrayNoticeArray.getString(i));
                                }
                                mainIconBean.listNotice = listNotice;
                            } catch (Exception e) {
                            }


                            try {
                                JSONObject jsonObModuleLottery = jsonDataObject.getJSONObject("moduleLottery");

                                JSONArray jsonArrayDeflottery = jsonObModuleLottery.getJSONArray("deft_lottery");

                                ArrayList<IconItemBean> defLotteryList = new ArrayList<>();
                                for (int i = 0; i < jsonArrayDeflottery.length(); i++) {
                                    JSONObject lotteryJson = jsonArrayDeflottery.getJSONObject(i);
                                    IconItemBean iconItemBean = new Gson().fromJson(lotteryJson.toString(), IconItemBean.class);

                                    // Only entries whose state is "0" are kept, so states "0",
                                    // "1", "0" leave two. A missing state makes state null and
                                    // equals throws, which the catch below turns into an early
                                    // exit from the whole lottery section.
                                    if (iconItemBean.state.equals("0")) {
                                        defLotteryList.add(iconItemBean);
                                    }
                                }
                                mainIconBean.deftLottery = defLotteryList;


                                JSONArray jsonArrayMorelottery = jsonObModuleLottery.getJSONArray("more_lottery");
                                ArrayList<IconItemBean> moreLotteryList = new ArrayList<>();
                                for (int i = 0; i < jsonArrayMorelottery.length(); i++) {
                                    JSONObject lotteryJson = jsonArrayMorelottery.getJSONObject(i);
                                    IconItemBean iconItemBean = new Gson().fromJson(lotteryJson.toString(), IconItemBean.class);

                                    if (iconItemBean.state.equals("0")) {
                                        moreLotteryList.add(iconItemBean);
                                    }
                                }
                                mainIconBean.moreLotteryList = moreLotteryList;
                                // The count is read last, so a missing all_lottery_count keeps
                                // both lists but leaves allLotteryCount at 0; a failure inside the
                                // second loop keeps only deftLottery.
                                int allLotteryCount = jsonObModuleLottery.getInt("all_lottery_count");
                                mainIconBean.allLotteryCount = allLotteryCount;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            ArrayList<DataPlay> hotMatchBeanArrayList = new ArrayList<>();

                            // Unlike the other sections, this lookup has no try of its own. A
                            // missing moduleHotmatch yields null, and the section is skipped.
                            JSONObject jsonObModuleHotmatch = jsonDataObject.optJSONObject("moduleHotmatch");

                            if (jsonObModuleHotmatch != null) {
                                try {
                                    // Matches sit under list inside moduleHotmatch; hotMatchBeens
                                    // is assigned only after every item converts, so one bad item
                                    // leaves it null.
                                    JSONArray jsonArrayHotMatch = jsonObModuleHotmatch.getJSONArray("list");

                                    for (int i = 0; i < jsonArrayHotMatch.length(); i++) {
                                        JSONObject jsonObHotMatch = jsonArrayHotMatch.getJSONObject(i);

                                        DataPlay hotMatchBean = new Gson().fromJson(jsonObHotMatch.toString(), DataPlay.class);
                                        hotMatchBeanArrayList.add(hotMatchBean);
                                    }
                                    mainIconBean.hotMatchBeens = hotMatchBeanArrayList;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            ArrayList<DataGendanItem> godPushBeans = new ArrayList<>();
                            try {
                                // moduleLaunch is itself the array and is not wrapped in list; as
                                // with notices, any failure is swallowed and godPushBeans stays
                                // null.
                                JSONArray jsonArrayGoodPushMatch = jsonDataObject.getJSONArray("moduleLaunch");
                                for (int i = 0; i < jsonArrayGoodPushMatch.length(); i++) {
                                    JSONObject jsonGoodPush = jsonArrayGoodPushMatch.getJSONObject(i);

                                    DataGendanItem godPushBean = new Gson().fromJson(jsonGoodPush.toString(), DataGendanItem.class);
                                    godPushBeans.add(godPushBean);
                                }
                                mainIconBean.godPushBeans = godPushBeans;
                            } catch (Exception e) {

                            }

                            try {
                                JSONObject jsonModuleControl = jsonDataObject.getJSONObject("moduleControl");
                                // Gson maps keys onto ModuleControl fields by name, so JSON keys
                                // must match spellings such as module_activty exactly; unknown
                                // keys are ignored.
                                ModuleControl moduleControl = new Gson().fromJson(jsonModuleControl.toString(), ModuleControl.class);
                                mainIconBean.moduleControl = moduleControl;
                            } catch (Exception e) {

                            }


                            // Success is reported even when some sections failed, so callers must
                            // expect null lists and a null moduleControl.
                            callBackListener.success(mainIconBean);
                        } else {
                            // The server's message is shown as a toast, and the status string is
                            // passed as the failure message.
                            Toast.makeText(activity, mainIconBean.message, Toast.LENGTH_SHORT).show();
                            callBackListener.failed(mainIconBean.status);
                        }
                    } catch (JSONException e) {
                        // Reached when the body is not JSON, or when status, message or data
                        // is missing.
                        callBackListener.failed(mainIconBean.status);

                        e.printStackTrace();

                    }

                    // The external cache directory's text is joined directly to initmodel with no
                    // separator added. The write happens for every non-null body, whatever its
                    // status and even if parsing failed.
                    final String path = activity.getExternalCacheDir() + "initmodel";

                    // 在后台线程缓存原始响应
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // path and response are final, which lets the anonymous Runnable
                            // capture them.
                            FileUtils.writeStringToFile(path, response);

                        }
                    }).start();

                } else {
                    // A null body reports failure with a fixed literal text instead of a status.
                    callBackListener.failed("aaaa");


                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, String
                    errorResponse) {
                // An HTTP failure reports an empty message; the raw body is only logged.
                callBackListener.failed("");
                MyLog.d("initmodule","failed:=="+rawJsonData);
            }

            @Override
            protected String parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Returning the raw text means onSuccess receives the body string, which it then
                // parses itself with JSONObject.
                MyLog.d("initmodule","消息:=="+rawJsonData);

                return rawJsonData;
            }
        });

    }
}

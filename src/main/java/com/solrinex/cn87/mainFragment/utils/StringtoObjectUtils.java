/*
 * Parses a module response into a MainIconBean. The bean holds notice texts, default and extra
 * lottery icons, hot matches, moduleLaunch items as DataGendanItem, and a ModuleControl. Top-level
 * status and message are read first, and the data sections are read only when status is "0". Each
 * section has its own try, so a broken section leaves its field unassigned while the others are
 * still filled. The bean is returned even after a top-level parse error.
 */
package com.solrinex.cn87.mainFragment.utils;

import com.google.gson.Gson;
import com.solrinex.cn87.business.bean.DataGendanItem;
import com.solrinex.cn87.business.bean.DataPlay;
import com.solrinex.cn87.mainFragment.bean.IconItemBean;
import com.solrinex.cn87.mainFragment.bean.MainIconBean;
import com.solrinex.cn87.mainFragment.bean.ModuleControl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json转实体公共方法
 */
public class StringtoObjectUtils {
    public static MainIconBean getIconBean(String content) {
        MainIconBean mainIconBean = new MainIconBean();
        try {
            JSONObject jsonObject = new JSONObject(content);
            mainIconBean.status = jsonObject.getString("status");
            mainIconBean.message = jsonObject.getString("message");

            // A non-zero status returns the bean with only status and message set by this method.
            if ("0".equals(mainIconBean.status)) {
                JSONObject objectData = jsonObject.getJSONObject("data");
                /*公告滚播数组*/
                try {
                    // Any failure here leaves listNotice unassigned and is swallowed without
                    // logging.
                    JSONArray oArrayNotice = objectData.getJSONArray("moduleNotice");
                    ArrayList<String> listNotice = new ArrayList<String>();
                    for (int i = 0; i < oArrayNotice.length(); i++) {
                        listNotice.add(oArrayNotice.getString(i));
                    }
                    mainIconBean.listNotice = listNotice;
                } catch (Exception e) {
                }
                /*彩种数组*/
                try {
                    JSONObject objectModuleLottery = objectData.getJSONObject("moduleLottery");
                    /*默认彩种*/
                    JSONArray arrayDeflottery = objectModuleLottery.getJSONArray("deft_lottery");
                    ArrayList<IconItemBean> defLotteryList = new ArrayList<IconItemBean>();
                    for (int i = 0; i < arrayDeflottery.length(); i++) {
                        JSONObject object = arrayDeflottery.getJSONObject(i);
                        IconItemBean oIconBean = new Gson().fromJson(object.toString(), IconItemBean.class);
                        // Only items whose state is "0" are kept, so states "0", "1", "0" keep the
                        // first and third items.
                        if (oIconBean.state.equals("0")) {
                            defLotteryList.add(oIconBean);
                        }
                    }
                    mainIconBean.deftLottery = defLotteryList;
                    /*更多彩种*/
                    JSONArray arrayMorelottery = objectModuleLottery.getJSONArray("more_lottery");
                    ArrayList<IconItemBean> moreLotteryList = new ArrayList<IconItemBean>();
                    for (int i = 0; i < arrayMorelottery.length(); i++) {
                        JSONObject object = arrayMorelottery.getJSONObject(i);
                        IconItemBean moreBean = new Gson().fromJson(object.toString(), IconItemBean.class);
                        if (moreBean.state.equals("0")) {
                            moreLotteryList.add(moreBean);
                        }
                    }
                    mainIconBean.moreLotteryList = moreLotteryList;

                    // A missing all_lottery_count throws after both lists were assigned, so only
                    // the count is left unset.
                    mainIconBean.allLotteryCount = objectModuleLottery.getInt("all_lottery_count");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            /* 热门赛事*/
                ArrayList<DataPlay> hotMatchBeanArrayList = new ArrayList<DataPlay>();
                // optJSONObject yields null when moduleHotmatch is absent, so hotMatchBeens is
                // left unassigned instead of raising.
                JSONObject objectHotMatch = objectData.optJSONObject("moduleHotmatch");
                if (objectHotMatch != null) {
                    try {
                        JSONArray oArrayList = objectHotMatch.getJSONArray("list");
                        for (int i = 0; i < oArrayList.length(); i++) {
                            JSONObject object = oArrayList.getJSONObject(i);
                            DataPlay hotMatchBean = new Gson().fromJson(object.toString(), DataPlay.class);
                            hotMatchBeanArrayList.add(hotMatchBean);
                        }
                        // Assigned after the loop, so one element that fails to map discards the
                        // whole hot match list.
                        mainIconBean.hotMatchBeens = hotMatchBeanArrayList;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                ArrayList<DataGendanItem> godPushBeans = new ArrayList<DataGendanItem>();/*大神推荐*/
                //scheme数组
                try {
                    // moduleLaunch is an array directly under data. Its elements are mapped onto
                    // DataGendanItem, and errors are swallowed without logging.
                    JSONArray goodPushMatch = objectData.getJSONArray("moduleLaunch");
                    for (int i = 0; i < goodPushMatch.length(); i++) {
                        JSONObject object = goodPushMatch.getJSONObject(i);
                        DataGendanItem godPushBean = new Gson().fromJson(object.toString(), DataGendanItem.class);
                        godPushBeans.add(godPushBean);
                    }
                    mainIconBean.godPushBeans = godPushBeans;
                } catch (Exception e) {
                }
                //配置参数
                try {
                    // moduleControl is mapped whole onto ModuleControl, and a missing or malformed
                    // object leaves that field unassigned.
                    JSONObject objectModuleControl = objectData.getJSONObject("moduleControl");
                    ModuleControl moduleControl = new Gson().fromJson(objectModuleControl.toString(), ModuleControl.class);
                    mainIconBean.moduleControl = moduleControl;
                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
            // Reached when content is not a JSON object, lacks status or message, or has status
            // "0" without a data object. The partly filled bean is still returned.
            e.printStackTrace();
        }
        return mainIconBean;
    }
}

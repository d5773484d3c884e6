/*
 * Result object that IconModel fills from one response. timestamp and secretKey are never set
 * there. Each list and moduleControl stays null when its section is missing or fails to parse, and
 * allLotteryCount then stays 0.
 */
package com.solrinex.cn87.mainFragment.bean;

import com.solrinex.cn87.business.bean.DataGendanItem;
import com.solrinex.cn87.business.bean.DataPlay;

import java.util.ArrayList;

/**
 * 请求主页小图标的网络请求实体类
 */
public class MainIconBean {
    public String status;

    public String message;

    public String timestamp;

    public String secretKey;

    public ArrayList<IconItemBean> deftLottery;

    public ArrayList<IconItemBean> moreLotteryList;

    public int allLotteryCount;

    public ArrayList<String> listNotice;// 公告

    public ArrayList<DataPlay> hotMatchBeens;// 热门推荐

    public ArrayList<DataGendanItem> godPushBeans;// 福神跟单

    public ModuleControl moduleControl;
}

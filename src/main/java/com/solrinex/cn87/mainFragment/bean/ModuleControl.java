package com.solrinex.cn87.mainFragment.bean;

/**
 * Per-module switches taken from the moduleControl object. Each value stays as the server's
 * string.
 */
public class ModuleControl {

    public String module_notice;// 公告模块
    public String module_hotmatch;// 推荐比赛
    public String module_hotinfo;// nba新闻
    public String module_launch;// 福神跟单
    public String module_lottery;// 彩种列表
    public String module_activty;// 活动列表
    public String module_games;// 比赛场次
    public String module_banner;// 轮播图

}

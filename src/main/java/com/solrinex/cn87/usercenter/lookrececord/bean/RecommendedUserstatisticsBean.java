/*
 * Holds recommender statistics as text, filled by Gson from a JSON object whose keys match the
 * field names.
 */
package com.solrinex.cn87.usercenter.lookrececord.bean;

public class RecommendedUserstatisticsBean {
    //近期盈利
    public String profit;

    //命中率
    public String hitRate;

    //当前连红
    public String continuityWin;

    //最高连红
    public String histContinuityWin;

    //最高命中率
    public String hitRateStr;
}

/*
 * Bundles the parsed follow-order detail: the order, its matches and its recommender's statistics.
 */
package com.solrinex.cn87.usercenter.lookrececord.bean;

import java.util.ArrayList;

public class GenDanDetailBeans {
    public UserBean userBean;
    public ArrayList<MatchBean> matchBeanArrayList;
    public RecommendedUserstatisticsBean recommendedUserstatisticsBean;
}

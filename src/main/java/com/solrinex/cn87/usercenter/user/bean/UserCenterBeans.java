/*
 * Combined user centre response: profile for the header, statistics for the middle view, and items
 * for the current tab's list.
 */
package com.solrinex.cn87.usercenter.user.bean;

import com.solrinex.cn87.business.bean.DataGendanItem;
import com.solrinex.cn87.usercenter.lookrececord.bean.RecommendedUserstatisticsBean;

import java.util.ArrayList;

public class UserCenterBeans {
    public ReUserInfor reUserInfor;
    public RecommendedUserstatisticsBean recommendedUserstatisticsBean;
    public ArrayList<DataGendanItem> list;
}

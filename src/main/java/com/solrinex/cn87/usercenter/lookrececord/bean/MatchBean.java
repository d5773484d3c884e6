/*
 * Holds one match of a recommended order; RecommendedOrderDetailModle fills each field by hand
 * from a matches entry, keeping array order in the lists.
 */
package com.solrinex.cn87.usercenter.lookrececord.bean;

import java.util.ArrayList;

public class MatchBean {
    public String leagueName;
    public String hostName;
    public String issue;
    public ArrayList<String> voteItem;
    public ArrayList<String> voteItemOther;
    public String vsData;
    public String matchStopTime;
    public String isDan;
    //让分规则
    public String rang;
    public String guestName;
    public ArrayList<String> rvoteItem;

}

/*
 * Plain holder of one activity entry's fields, each kept as text with no parsing or checks.
 */
package com.solrinex.cn87.mainFragment.bean;

public class ActivityBean {


    public String actId;
    public String atype;
    public String actname;
    public String status;
    public String startDate;
    public String endDate;
    public String indexUrl;
    public String isShare;
    public String goUrl;
    public String bigImg;
    public String activityLimitMoney;
}

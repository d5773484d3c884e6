/*
 * Plain holder of a user's profile strings, passed to UserCenterHeaderView.initData.
 */
package com.solrinex.cn87.usercenter.user.bean;

public class ReUserInfor {

    public String ruName;
    public String fances;
    public String ruIcon;
    public String explainURL;
    public String attentionStatus;
    public String ruId;

}

/*
 * Holds a recommended order and its recommender, filled by Gson from the recommended JSON object.
 * Each field takes the value of the key with the same name and stays null when that key is absent.
 * Every value is kept as a string; the adapters read stopFollowDate and orderStatus.
 */
package com.solrinex.cn87.usercenter.lookrececord.bean;

public class UserBean {
    public String ruId;
    public String licenseId;
    public String storeId;
    //推单人
    public String recommendedUser;
    public String declaration;
    //用户类型
    public String orderType;
    //推单人id
    public String recommendedUserId;
    //购彩投注编号
    public String betId;
    //跟单金额
    public String userAmount;
    //投注截至日期
    public String stopFollowDate;
    //跟单状态,1为投注中
    public String orderStatus;
//    参与跟单人数
    public String attentionNums;
//    是否关注,0为未关注
    public String attentionStatus;
    //单笔投注限额(元)
    public String singleAmount;
//    最小跟单比列
    public String leastMult;
//    跟单倍数
    public String followNumber;
//    跟单总额(元)
    public String betAmount;
//    跟单价格
    public String followPrice;
    //付款方式
    public String betMode;
    public String payAmount;
//    佣金比例
    public String commissionRate;

    public String reserved1;
    public String reserved3;

}

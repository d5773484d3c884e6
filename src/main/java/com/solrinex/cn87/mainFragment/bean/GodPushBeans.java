/*
 * Plain holder for one record whose fields are all public strings, so any numeric or date value
 * stays text and any parsing is left to the reader. Its only behaviour is a debug text form.
 */
package com.solrinex.cn87.mainFragment.bean;

public class GodPushBeans {

    public String orderType;
    public String commissionRate;
    public String singleAmount;
    public String recommendedUser;
    public String spValueStr;
    public String orderCount;
    public String followNumber;
    public String ruId;
    public String storeId;
    public String stopFollowDate;
    public String hitRate;
    public String declaration;
    public String leastMult;
    public String recommendedDate;
    public String betAmount;
    public String shortWin;
    public String imageUrl;
    public String betMode;
    public String reserved3;
    public String betId;
    public String reserved1;
    public String licenseId;
    public String recommendedUserId;
    public String orderWin;


    /**
     * Lists every field in declaration order as name='value'; a null field prints as 'null', and
     * quotes inside a value are not escaped. Example: orderType "1" with all else null gives
     * GodPushBeans{orderType='1', commissionRate='null', and so on up to orderWin='null'}.
     */
    @Override
    public String toString() {
        return "GodPushBeans{" +
                "orderType='" + orderType + '\'' +
                ", commissionRate='" + commissionRate + '\'' +
                ", singleAmount='" + singleAmount + '\'' +
                ", recommendedUser='" + recommendedUser + '\'' +
                ", spValueStr='" + spValueStr + '\'' +
                ", orderCount='" + orderCount + '\'' +
                ", followNumber='" + followNumber + '\'' +
                ", ruId='" + ruId + '\'' +
                ", storeId='" + storeId + '\'' +
                ", stopFollowDate='" + stopFollowDate + '\'' +
                ", hitRate='" + hitRate + '\'' +
                ", declaration='" + declaration + '\'' +
                ", leastMult='" + leastMult + '\'' +
                ", recommendedDate='" + recommendedDate + '\'' +
                ", betAmount='" + betAmount + '\'' +
                ", shortWin='" + shortWin + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", betMode='" + betMode + '\'' +
                ", reserved3='" + reserved3 + '\'' +
                ", betId='" + betId + '\'' +
                ", reserved1='" + reserved1 + '\'' +
                ", licenseId='" + licenseId + '\'' +
                ", recommendedUserId='" + recommendedUserId + '\'' +
                ", orderWin='" + orderWin + '\'' +
                '}';
    }
}

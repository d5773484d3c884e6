/*
 * Holds one leaderboard row, which Gson fills by field name from a rankingList entry.
 */
package com.solrinex.cn87.ylb.bean;

public class YingLiBangBean {
    public String imageUrl; //该用户头像
    public String recommendedUser; //该用户姓名
    public String recommendedUserId;
    public String shortProfit;
    public String storeId;
}

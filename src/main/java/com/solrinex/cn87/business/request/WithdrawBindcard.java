/*
 * Request bean that adds the user's bank value as one String field to Base.
 */
package com.solrinex.cn87.business.request;

public class WithdrawBindcard extends Base{
    //用户银行卡
    private String userBank;

    public String getUserBank() {
        return userBank;
    }

    public void setUserBank(String userBank) {
        this.userBank = userBank;
    }
}

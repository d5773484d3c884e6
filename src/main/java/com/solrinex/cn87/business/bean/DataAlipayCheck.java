/*
 * Plain holder of one transfer's state, with a getter and setter per field and no checks. Status
 * is an int that stays 0 until set. The code, amount, time and account are strings that stay null
 * when never set, so readers must allow for null.
 */
package com.solrinex.cn87.business.bean;

/**
 * State of one Alipay transfer, as read by AlipayCheckActivity.
 */
public class DataAlipayCheck {
    private int status;
    private String codeid;
    private String money;
    private String time;
    private String account;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCodeid() {
        return codeid;
    }

    public void setCodeid(String codeid) {
        this.codeid = codeid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}

/*
 * Mutable holder for recharge settings: an allow flag, channel switches, activity texts,
 * recommended names, a sort string and two reserved strings. Each field is a String with a plain
 * getter and setter, so switch values are text and must be compared as text. Nothing here checks
 * them or interprets them.
 */
package com.solrinex.cn87.business.bean;

public class DataRechareg {
    /**
     * A String, not a boolean, so a check such as "1".equals(allowRecharge) is needed, and null
     * counts as no value.
     */
    private String allowRecharge;
    /**
     * chargeAlipay, chargeWeixin and chargeEbao are String switches, just like chargeEbAlipay
     * below; their values are not defined here.
     */
    private String chargeAlipay;
    private String chargeWeixin;
    private String chargeEbao;

    private String chargeAlipayActivity;//支付宝显示活动
    private String chargeWeixinActivity;//微信显示活动
    private String chargeEbaoActivity;//上海易宝显示活动
    private String chargeEbAlipayActivity;//广州易宝显示活动

    /**
     * Stored as one raw string; its order format is not parsed in this class.
     */
    private String chargeSort;

    private String chargeAlipayName; //支付宝推荐名字
    private String chargeWeixinName;//微信推荐名字
    private String chargeEbaoName; //易宝推荐名字
    private String chargeEbAlipayName;//易宝支付宝推荐名字


    private String reserved1;
    private String reserved2;

    /**
     * Declared apart from the other switches, but read and written in the same way.
     */
    private String chargeEbAlipay; //广州易宝支付宝开关

    public String getChargeAlipayActivity() {
        return chargeAlipayActivity;
    }

    public void setChargeAlipayActivity(String chargeAlipayActivity) {
        this.chargeAlipayActivity = chargeAlipayActivity;
    }

    public String getChargeWeixinActivity() {
        return chargeWeixinActivity;
    }

    public void setChargeWeixinActivity(String chargeWeixinActivity) {
        this.chargeWeixinActivity = chargeWeixinActivity;
    }

    public String getChargeEbaoActivity() {
        return chargeEbaoActivity;
    }

    public void setChargeEbaoActivity(String chargeEbaoActivity) {
        this.chargeEbaoActivity = chargeEbaoActivity;
    }

    public String getChargeEbAlipayActivity() {
        return chargeEbAlipayActivity;
    }

    public void setChargeEbAlipayActivity(String chargeEbAlipayActivity) {
        this.chargeEbAlipayActivity = chargeEbAlipayActivity;
    }

    public String getChargeSort() {
        return chargeSort;
    }

    public void setChargeSort(String chargeSort) {
        this.chargeSort = chargeSort;
    }

    public String getChargeAlipayName() {
        return chargeAlipayName;
    }

    public void setChargeAlipayName(String chargeAlipayName) {
        this.chargeAlipayName = chargeAlipayName;
    }

    public String getChargeWeixinName() {
        return chargeWeixinName;
    }

    public void setChargeWeixinName(String chargeWeixinName) {
        this.chargeWeixinName = chargeWeixinName;
    }

    public String getChargeEbaoName() {
        return chargeEbaoName;
    }

    public void setChargeEbaoName(String chargeEbaoName) {
        this.chargeEbaoName = chargeEbaoName;
    }

    public String getChargeEbAlipayName() {
        return chargeEbAlipayName;
    }

    public void setChargeEbAlipayName(String chargeEbAlipayName) {
        this.chargeEbAlipayName = chargeEbAlipayName;
    }

    public String getChargeEbAlipay() {
        return chargeEbAlipay;
    }

    public void setChargeEbAlipay(String chargeEbAlipay) {
        this.chargeEbAlipay = chargeEbAlipay;
    }

    public String getReserved1() {
        return reserved1;
    }

    /**
     * The parameter is named reserved5, but it is written to reserved1.
     */
    public void setReserved1(String reserved5) {
        this.reserved1 = reserved5;
    }

    public String getReserved2() {
        return reserved2;
    }

    /**
     * The parameter is named reserved6, but it is written to reserved2.
     */
    public void setReserved2(String reserved6) {
        this.reserved2 = reserved6;
    }


    public String getAllowRecharge() {
        return allowRecharge;
    }

    public void setAllowRecharge(String allowRecharge) {
        this.allowRecharge = allowRecharge;
    }

    public String getChargeAlipay() {
        return chargeAlipay;
    }

    public void setChargeAlipay(String chargeAlipay) {
        this.chargeAlipay = chargeAlipay;
    }

    public String getChargeWeixin() {
        return chargeWeixin;
    }

    public void setChargeWeixin(String chargeWeixin) {
        this.chargeWeixin = chargeWeixin;
    }

    public String getChargeEbao() {
        return chargeEbao;
    }

    public void setChargeEbao(String chargeEbao) {
        this.chargeEbao = chargeEbao;
    }
}

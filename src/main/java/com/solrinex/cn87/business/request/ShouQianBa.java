/*
 * Payment order request: amount, shop, pay way, subject and operator go in the body with Base's
 * common fields.
 */
package com.solrinex.cn87.business.request;

public class ShouQianBa extends Base {
    /**
     * A string, so the amount is sent exactly as the caller formats it; nothing here parses or
     * rounds it, and null leaves it out rather than sending zero.
     */
    private String totalAmount;
    private String shopId;
    private String payWay;
    private String subject;
    private String operator;

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}

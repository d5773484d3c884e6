/*
 * Holds a payment QR code's url, the id of the order it pays for and a wxTeach string, each with a
 * plain getter and setter and no checks.
 */
package com.solrinex.cn87.business.bean;

/**
 * A payment QR code and its order.
 */
public class DataShouQianBa {
    private String qrCodeUrl;
    private String orderId;
    private String wxTeach;

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getWxTeach() {
        return wxTeach;
    }

    public void setWxTeach(String wxTeach) {
        this.wxTeach = wxTeach;
    }
}

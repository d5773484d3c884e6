/*
 * Holds only the page address as a string, which stays null until set.
 */
package com.solrinex.cn87.business.bean;

/**
 * Recharge page to open.
 */
public class DataEBaoCharge {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

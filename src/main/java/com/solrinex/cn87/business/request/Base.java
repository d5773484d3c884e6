package com.solrinex.cn87.business.request;

/**
 * Request body shared by every bo request, serialised by fastjson through its getters. Fields left
 * null are not sent, so a plain Base carries only the common fields set by initRequestData
 * (sid, token, appType, appVersion) and whatever the bo sets on top.
 */
public class Base {

    private String sid;
    private String token;
    private String appType;
    private String appVersion;

    private String type;
    private String orderId;
    private String channel;
    private String pageNo;
    private String pageSize;
    private String licenseId;
    private String desc;
    private String rcuserid;
    private String betId;
    private String key;
    /**
     * Boxed so that it is left out of the body until set.
     */
    private Long userId;

    public Base() {
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRcuserid() {
        return rcuserid;
    }

    public void setRcuserid(String rcuserid) {
        this.rcuserid = rcuserid;
    }

    public String getBetId() {
        return betId;
    }

    public void setBetId(String betId) {
        this.betId = betId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}

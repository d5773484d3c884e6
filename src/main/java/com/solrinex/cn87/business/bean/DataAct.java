/*
 * Mutable holder that mixes String and int fields behind plain accessors; an int field never set
 * reads 0 and a String field reads null, so 0 can't be told apart from a stored 0.
 */
package com.solrinex.cn87.business.bean;

public class DataAct {
    private String actId;
    private String actname;
    private String bigImg;
    private String indexUrl;
    private int status;
    private int isShare;
    private String goUrl;
    private int aType;//活动类型

    public String getActname() {
        return actname;
    }

    public void setActname(String actname) {
        this.actname = actname;
    }

    public String getGoUrl() {
        return goUrl;
    }

    public void setGoUrl(String goUrl) {
        this.goUrl = goUrl;
    }

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public String getIndexUrl() {
        return indexUrl;
    }

    public void setIndexUrl(String indexUrl) {
        this.indexUrl = indexUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * isShare is an int read through getIsShare, not a boolean is-style getter, so callers compare
     * it as a number.
     */
    public int getIsShare() {
        return isShare;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    /**
     * The accessors keep the field's leading lowercase a, giving getaType and setaType rather than
     * getAType.
     */
    public int getaType() {
        return aType;
    }

    public void setaType(int aType) {
        this.aType = aType;
    }
}

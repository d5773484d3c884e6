package com.solrinex.cn87.business.request;

/**
 * Hides one order record; type comes from Base.
 */
public class HideOrder extends Base {
    private String id;
    private String hmid; // 合买id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHmid() {
        return hmid;
    }

    public void setHmid(String hmid) {
        this.hmid = hmid;
    }
}

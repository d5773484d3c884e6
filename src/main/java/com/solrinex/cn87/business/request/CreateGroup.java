/*
 * Group creation request: a name, an avatar and the member ids travel with Base's common fields.
 */
package com.solrinex.cn87.business.request;

import java.util.List;

public class CreateGroup extends Base {
    private String niname; // 群名称
    /**
     * Callers do the Base64 encoding themselves, so the body grows with the image.
     */
    private String headicon; // 群头像, Base64 of the image bytes
    /**
     * Sent as a JSON array of strings; null drops the key and an empty list sends [].
     */
    private List<String> rcuids; // 成员的用户id列表

    public String getNiname() {
        return niname;
    }

    public void setNiname(String niname) {
        this.niname = niname;
    }

    public String getHeadicon() {
        return headicon;
    }

    public void setHeadicon(String headicon) {
        this.headicon = headicon;
    }

    public List<String> getRcuids() {
        return rcuids;
    }

    public void setRcuids(List<String> rcuids) {
        this.rcuids = rcuids;
    }
}

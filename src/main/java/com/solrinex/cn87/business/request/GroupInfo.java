/*
 * Asks for one group's details by gid, alongside Base's common fields.
 */
package com.solrinex.cn87.business.request;

public class GroupInfo extends Base {
    private String gid; // 群id

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}

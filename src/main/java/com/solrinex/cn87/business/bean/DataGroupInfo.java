package com.solrinex.cn87.business.bean;

import java.util.List;

/**
 * One chat group with its members.
 */
public class DataGroupInfo {
    private int ucount;
    private String gname;
    private String creater; // The creator's chat user id.
    private int type;
    private List<String> uids; // Chat user ids of the members, ucount of them.

    public int getUcount() {
        return ucount;
    }

    public void setUcount(int ucount) {
        this.ucount = ucount;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getUids() {
        return uids;
    }

    public void setUids(List<String> uids) {
        this.uids = uids;
    }
}

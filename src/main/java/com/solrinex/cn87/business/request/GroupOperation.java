/*
 * Request bean that carries a gid, a niname and a list of user ids on top of Base.
 */
package com.solrinex.cn87.business.request;

import java.util.List;

public class GroupOperation extends Base  {
    String gid;//群id
    String niname;//群名称
    List<String> rcuids;//要删除的用户id列表

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getNiname() {
        return niname;
    }

    public void setNiname(String niname) {
        this.niname = niname;
    }

    public List<String> getRcuids() {
        return rcuids;
    }

    /**
     * The setter stores the caller's list reference as is, so later changes the caller makes to
     * that list show through the getter.
     */
    public void setRcuids(List<String> rcuids) {
        this.rcuids = rcuids;
    }
}

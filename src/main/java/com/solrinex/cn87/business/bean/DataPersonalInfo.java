package com.solrinex.cn87.business.bean;

/**
 * Nickname and avatar url after a change of personal info.
 */
public class DataPersonalInfo {
    private String niname;
    private String headicon;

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
}

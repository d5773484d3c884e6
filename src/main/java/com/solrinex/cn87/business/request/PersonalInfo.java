package com.solrinex.cn87.business.request;

/**
 * Changes nickname and avatar; rcuserid comes from Base.
 */
public class PersonalInfo extends Base {
    private String niname;
    private String headicon; // Base64 of the image bytes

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

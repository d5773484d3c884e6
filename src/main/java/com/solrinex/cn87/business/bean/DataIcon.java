/*
 * Mutable holder for an icon id and a URL string, with a readable toString for logs.
 */
package com.solrinex.cn87.business.bean;

public class DataIcon {
    private int iconid;
    private String iconurl;

    @Override
    public String toString() {
        return "DataIcon{" +
                "iconid=" + iconid +
                ", iconurl='" + iconurl + '\'' +
                '}';
    }

    public int getIconid() {
        return iconid;
    }

    public void setIconid(int iconid) {
        this.iconid = iconid;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }
}

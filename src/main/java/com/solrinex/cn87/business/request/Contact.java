/*
 * Request bean that adds two String fields, slwid and uptime, to Base; both stay null until their
 * setters run.
 */
package com.solrinex.cn87.business.request;

public class Contact extends Base {

    private String slwid;
    private String uptime;

    public String getSlwid() {
        return slwid;
    }

    public void setSlwid(String slwid) {
        this.slwid = slwid;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }
}

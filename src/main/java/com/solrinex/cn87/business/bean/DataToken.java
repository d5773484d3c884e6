/*
 * Mutable holder for a user id string and a token string. It does not override toString, so
 * printing it shows only the class name and hash, not the token.
 */
package com.solrinex.cn87.business.bean;

public class DataToken {
    private String rcuserid;
    private String rctoken;

    public String getRcuserid() {
        return rcuserid;
    }

    public void setRcuserid(String rcuserid) {
        this.rcuserid = rcuserid;
    }

    public String getRctoken() {
        return rctoken;
    }

    public void setRctoken(String rctoken) {
        this.rctoken = rctoken;
    }
}

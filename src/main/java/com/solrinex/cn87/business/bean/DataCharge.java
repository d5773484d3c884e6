/*
 * Mutable holder of six String identifiers and URLs, a boolean success flag and an error-message
 * String, each with a plain getter and setter that apply no checks.
 */
package com.solrinex.cn87.business.bean;

/**
 * 充值获取token
 *
 */
public class DataCharge {

    private String agentid;
    private String hyauthuid;
    private String hytokenid;
    private String preauthuid;
    private String agentbillid;
    private String redirecturl;
    /**
     * A primitive boolean defaults to false, so an instance that is never populated reads as
     * unsuccessful. No code ties this flag to errormessage, so a reader must check the two
     * separately.
     */
    private boolean success;
    private String errormessage;

    public String getAgentid() {
        return agentid;
    }

    public void setAgentid(String agentid) {
        this.agentid = agentid;
    }

    public String getHyauthuid() {
        return hyauthuid;
    }

    public void setHyauthuid(String hyauthuid) {
        this.hyauthuid = hyauthuid;
    }

    public String getHytokenid() {
        return hytokenid;
    }

    public void setHytokenid(String hytokenid) {
        this.hytokenid = hytokenid;
    }

    public String getPreauthuid() {
        return preauthuid;
    }

    public void setPreauthuid(String preauthuid) {
        this.preauthuid = preauthuid;
    }

    public String getAgentbillid() {
        return agentbillid;
    }

    public void setAgentbillid(String agentbillid) {
        this.agentbillid = agentbillid;
    }

    public String getRedirecturl() {
        return redirecturl;
    }

    public void setRedirecturl(String redirecturl) {
        this.redirecturl = redirecturl;
    }

    /**
     * The boolean accessor uses the is-prefix, so bean-style tools see the property as success.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Stays null unless set, even when success is false.
     */
    public String getErrormessage() {
        return errormessage;
    }

    public void setErrormessage(String errormessage) {
        this.errormessage = errormessage;
    }
}

/*
 * Mutable holder of thirteen String fields, each with a plain getter and setter that store and
 * return the value as given, null included, with no checks, conversion or defaults. Because every
 * field is a String, the class parses nothing, so any caller needing a count or an amount must
 * parse it and handle a null or non-numeric value itself.
 */
package com.solrinex.cn87.business.bean;

public class ChaseNumberListBean {

    /**
     * No constructor assigns these fields, so each one reads null until its setter runs.
     */
    private String allIssues;
    private String allmoney;
    private String cancelIssues;
    private String chaseFrom;
    private String doneIssues;
    private String dostate;
    private String firstPay;
    private String licenseId;
    private String memberName;
    private String memberid;
    private String planDate;
    private String planId;
    private String planTitle;

    public String getAllIssues() {
        return allIssues;
    }

    public void setAllIssues(String allIssues) {
        this.allIssues = allIssues;
    }

    /**
     * The accessor spelling follows the field allmoney (getAllmoney, not getAllMoney), so any
     * mapping that derives property names from getters sees allmoney.
     */
    public String getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(String allmoney) {
        this.allmoney = allmoney;
    }

    public String getCancelIssues() {
        return cancelIssues;
    }

    public void setCancelIssues(String cancelIssues) {
        this.cancelIssues = cancelIssues;
    }

    public String getChaseFrom() {
        return chaseFrom;
    }

    public void setChaseFrom(String chaseFrom) {
        this.chaseFrom = chaseFrom;
    }

    public String getDoneIssues() {
        return doneIssues;
    }

    public void setDoneIssues(String doneIssues) {
        this.doneIssues = doneIssues;
    }

    /**
     * The accessors keep the field spelling dostate with a lowercase s.
     */
    public String getDostate() {
        return dostate;
    }

    public void setDostate(String dostate) {
        this.dostate = dostate;
    }

    public String getFirstPay() {
        return firstPay;
    }

    public void setFirstPay(String firstPay) {
        this.firstPay = firstPay;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    /**
     * The lowercase i in memberid carries into getMemberid and setMemberid, unlike the camel-cased
     * getPlanId and getLicenseId.
     */
    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getPlanDate() {
        return planDate;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanTitle() {
        return planTitle;
    }

    public void setPlanTitle(String planTitle) {
        this.planTitle = planTitle;
    }
}

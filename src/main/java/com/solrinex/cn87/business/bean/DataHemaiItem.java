/*
 * Mutable holder for one list item: private fields with plain getters and setters and no checks or
 * derived values. Unset strings read as null and numbers as 0 or 0.0.
 */
package com.solrinex.cn87.business.bean;

public class DataHemaiItem {
    /**
     * A long here, but a String in DataHemaiDetail, so the same id needs conversion when moved
     * between the two classes.
     */
    private long codeid;
    private long licenseId;
    private long memberid;
    private String membername;
    /**
     * A double here, but an int in DataHemaiDetail, so copying into that class drops any fraction.
     */
    private double allmoney;
    private int sharenumber;
    private int subscribednumber;
    /**
     * Held as an int count, next to baodipercent, which is a double; nothing here keeps the two in
     * step.
     */
    private int baodinumber;
    private double baodipercent;
    private double brokerage;
    /**
     * reserved1 to reserved5 are opaque strings; this class gives them no meaning or format.
     */
    private String reserved1;
    private String reserved2;
    private String reserved3;
    private String reserved4;
    private double perprice;
    /**
     * A double, unlike the int field of the same name in DataHemaiDetail, so fractions such as
     * 33.3 are kept.
     */
    private double subscribedschedule;
    private String reserved5;

    public long getCodeid() {
        return codeid;
    }

    public void setCodeid(long codeid) {
        this.codeid = codeid;
    }

    public long getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(long licenseId) {
        this.licenseId = licenseId;
    }

    public long getMemberid() {
        return memberid;
    }

    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }

    public String getMembername() {
        return membername;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }

    public double getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(double allmoney) {
        this.allmoney = allmoney;
    }

    public int getSharenumber() {
        return sharenumber;
    }

    public void setSharenumber(int sharenumber) {
        this.sharenumber = sharenumber;
    }

    public int getSubscribednumber() {
        return subscribednumber;
    }

    public void setSubscribednumber(int subscribednumber) {
        this.subscribednumber = subscribednumber;
    }

    public int getBaodinumber() {
        return baodinumber;
    }

    public void setBaodinumber(int baodinumber) {
        this.baodinumber = baodinumber;
    }

    public double getBaodipercent() {
        return baodipercent;
    }

    public void setBaodipercent(double baodipercent) {
        this.baodipercent = baodipercent;
    }

    public double getBrokerage() {
        return brokerage;
    }

    public void setBrokerage(double brokerage) {
        this.brokerage = brokerage;
    }

    public String getReserved1() {
        return reserved1;
    }

    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }

    public String getReserved2() {
        return reserved2;
    }

    public void setReserved2(String reserved2) {
        this.reserved2 = reserved2;
    }

    public String getReserved3() {
        return reserved3;
    }

    public void setReserved3(String reserved3) {
        this.reserved3 = reserved3;
    }

    public String getReserved4() {
        return reserved4;
    }

    public void setReserved4(String reserved4) {
        this.reserved4 = reserved4;
    }

    public double getPerprice() {
        return perprice;
    }

    public void setPerprice(double perprice) {
        this.perprice = perprice;
    }

    public double getSubscribedschedule() {
        return subscribedschedule;
    }

    public void setSubscribedschedule(double subscribedschedule) {
        this.subscribedschedule = subscribedschedule;
    }

    public String getReserved5() {
        return reserved5;
    }

    public void setReserved5(String reserved5) {
        this.reserved5 = reserved5;
    }
}

/*
 * Mutable holder for request parameters: bet code and mode, multiple, money, sub type, id, titles
 * and descriptions, upload state and an append flag. It has plain getters and setters and no
 * validation.
 */
package com.solrinex.cn87.business.bean;

public class    HemaiParam {
    private String betCode;
    private String betMode;
    /**
     * Nothing here rejects 0 or negative values; an unset multiple reads as 0.
     */
    private int multiple;
    /**
     * A long, so whole units only, unlike the double amounts in the other classes.
     */
    private long money;
    private String subType;
    /**
     * An int here, but a long in DataHemaiDetail, so copying from there needs a cast, and any
     * value above 2147483647 does not fit.
     */
    private int licenseId;
    private String title;
    private String hemaisuccessdesc;
    private String hemaipaydesc;
    /**
     * Free text; its allowed values are not defined here.
     */
    private String uploadstate;
    private String programDesc;
    /**
     * A String, unlike the int isAppend in DataHemaiDetail, and the codes in the two notes differ.
     * An unset value is null, not "0".
     */
    private String isAppend;//0、新进认购，1、追加认购

    public String getBetCode() {
        return betCode;
    }

    public void setBetCode(String betCode) {
        this.betCode = betCode;
    }

    public String getBetMode() {
        return betMode;
    }

    public void setBetMode(String betMode) {
        this.betMode = betMode;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public int getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(int licenseId) {
        this.licenseId = licenseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHemaisuccessdesc() {
        return hemaisuccessdesc;
    }

    public void setHemaisuccessdesc(String hemaisuccessdesc) {
        this.hemaisuccessdesc = hemaisuccessdesc;
    }

    public String getHemaipaydesc() {
        return hemaipaydesc;
    }

    public void setHemaipaydesc(String hemaipaydesc) {
        this.hemaipaydesc = hemaipaydesc;
    }

    public String getUploadstate() {
        return uploadstate;
    }

    public void setUploadstate(String uploadstate) {
        this.uploadstate = uploadstate;
    }

    public String getProgramDesc() {
        return programDesc;
    }

    public void setProgramDesc(String programDesc) {
        this.programDesc = programDesc;
    }

    public String getIsAppend() {
        return isAppend;
    }

    public void setIsAppend(String isAppend) {
        this.isAppend = isAppend;
    }
}

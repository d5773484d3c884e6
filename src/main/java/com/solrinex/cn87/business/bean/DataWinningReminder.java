/*
 * Mutable holder for one reminder: two long ids, an amount as text, an int flag and a tip string,
 * with plain getters and setters.
 */
package com.solrinex.cn87.business.bean;

public class DataWinningReminder {
    private long betId;
    private long licenseId;
    /**
     * A String, not a number, so sums or comparisons need parsing first.
     */
    private String payAmount;
    /**
     * An int flag whose codes are not defined here; it defaults to 0.
     */
    private int isHemai;
    private String bonustip;

    public long getBetId() {
        return betId;
    }

    public void setBetId(long betId) {
        this.betId = betId;
    }

    public long getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(long licenseId) {
        this.licenseId = licenseId;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public int getIsHemai() {
        return isHemai;
    }

    public void setIsHemai(int isHemai) {
        this.isHemai = isHemai;
    }

    public String getBonustip() {
        return bonustip;
    }

    public void setBonustip(String bonustip) {
        this.bonustip = bonustip;
    }
}

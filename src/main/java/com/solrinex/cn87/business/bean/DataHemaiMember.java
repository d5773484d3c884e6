/*
 * Mutable holder for one member entry: id, name, count, money, bonus and date, each with a plain
 * getter and setter. There is no validation; unset fields read as null or 0.
 */
package com.solrinex.cn87.business.bean;

public class DataHemaiMember {
    private long joinmemberid;
    private String joinmembername;
    private int joinnumber;
    /**
     * Money values are doubles, so sums of many entries can show binary rounding, as in 0.1 + 0.2
     * giving 0.30000000000000004.
     */
    private double joinmoney;
    private double bonusMoney;
    /**
     * The date is unparsed text with no format check.
     */
    private String joinHemaiDate;
    private String reserved1;

    public long getJoinmemberid() {
        return joinmemberid;
    }

    public void setJoinmemberid(long joinmemberid) {
        this.joinmemberid = joinmemberid;
    }

    public String getJoinmembername() {
        return joinmembername;
    }

    public void setJoinmembername(String joinmembername) {
        this.joinmembername = joinmembername;
    }

    public int getJoinnumber() {
        return joinnumber;
    }

    public void setJoinnumber(int joinnumber) {
        this.joinnumber = joinnumber;
    }

    public double getJoinmoney() {
        return joinmoney;
    }

    public void setJoinmoney(double joinmoney) {
        this.joinmoney = joinmoney;
    }

    public double getBonusMoney() {
        return bonusMoney;
    }

    public void setBonusMoney(double bonusMoney) {
        this.bonusMoney = bonusMoney;
    }

    public String getJoinHemaiDate() {
        return joinHemaiDate;
    }

    public void setJoinHemaiDate(String joinHemaiDate) {
        this.joinHemaiDate = joinHemaiDate;
    }

    public String getReserved1() {
        return reserved1;
    }

    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }
}

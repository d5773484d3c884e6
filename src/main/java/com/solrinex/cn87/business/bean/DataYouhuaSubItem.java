/*
 * Holds one match of an optimised ticket, with every field a string and each having a plain getter
 * and setter: the id and bet code, the display number, both team names, a name and the odds.
 */
package com.solrinex.cn87.business.bean;

/**
 * One match of a DataYouhuaItem.
 */
public class DataYouhuaSubItem {
    private String id;
    private String qi; // Display number, e.g. "周一001".
    private String zhu; // Home team.
    private String ke; // Away team.
    private String betCode;
    private String name;
    /**
     * Text, so parse it before multiplying: Double.parseDouble("1.85") gives 1.85, while a null
     * string throws.
     */
    private String sp; // The odds as text.

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQi() {
        return qi;
    }

    public void setQi(String qi) {
        this.qi = qi;
    }

    public String getZhu() {
        return zhu;
    }

    public void setZhu(String zhu) {
        this.zhu = zhu;
    }

    public String getKe() {
        return ke;
    }

    public void setKe(String ke) {
        this.ke = ke;
    }

    public String getBetCode() {
        return betCode;
    }

    public void setBetCode(String betCode) {
        this.betCode = betCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSp() {
        return sp;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }
}

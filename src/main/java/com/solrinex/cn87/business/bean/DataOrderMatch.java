/*
 * Holds one match as listed in an order, with no logic: the names and times are strings, and two
 * lists hold encoded picks and results whose items the reader must split itself. The getters hand
 * back the stored lists, not copies.
 */
package com.solrinex.cn87.business.bean;

import java.util.List;

/**
 * One match of an order.
 */
public class DataOrderMatch {
    private String race;
    private String day;
    private String time;
    private String hostname;
    private String guestname;
    private String vs;
    /**
     * String.split takes a regular expression, so split these on "\\|"; a plain "|" splits between
     * every character.
     */
    private List<String> codes; // Each "text|flag" (text may carry "[odds]"); flag "1" marks a hit.
    private List<String> result; // Each "text|flag".
    /**
     * Compare with "0".equals(dan); a null dan then does not count as "0".
     */
    private String dan; // "0" when the match is not a 胆.

    public String getRace() {
        return race;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getGuestname() {
        return guestname;
    }

    public void setGuestname(String guestname) {
        this.guestname = guestname;
    }

    public String getVs() {
        return vs;
    }

    public void setVs(String vs) {
        this.vs = vs;
    }

    public List<String> getCodes() {
        return codes;
    }

    public void setCodes(List<String> codes) {
        this.codes = codes;
    }

    public List<String> getResult() {
        return result;
    }

    public void setResult(List<String> result) {
        this.result = result;
    }

    public String getDan() {
        return dan;
    }

    public void setDan(String dan) {
        this.dan = dan;
    }
}

/*
 * Holds one match in one play, with the odds lists for pass bets and single bets, as plain fields
 * with getters and setters plus a toString for logging. Every value is a string, including the
 * handicap and the odds, so any maths on them needs parsing first. The odds getters return the
 * stored lists, so changes made in place through them are seen by every holder of this object.
 */
package com.solrinex.cn87.business.bean;

import java.util.List;

/**
 * One match in one play, with its odds.
 */
public class DataPlay {
    private String id;
    private String no; // match number: weekday digit, then sequence
    private String ln; // league
    private String hn; // home team
    private String an; // away team
    private String hand; // handicap, e.g. "-1"
    /**
     * A value of "dg" also contains "g", so contains("g") is true for it as well; test for "dg"
     * first when the two must be told apart.
     */
    private String gameType; // contains "g" when sold for pass bets, "dg" for single bets
    private String saleCloseTime;
    /**
     * Compare as strings, for example "1".equals(state), which is false for null.
     */
    private String state; // line change: "0" none, "1" up, "2" down
    private List<String> spTypeGg; // odds for pass bets, changed in place
    private List<String> spTypeDg; // odds for single bets, changed in place

    @Override
    public String toString() {
        // The lists print through List.toString as "[a, b]", and a null field prints as null
        // rather than throwing.
        return "DataPlay{" +
                "id='" + id + '\'' +
                ", no='" + no + '\'' +
                ", ln='" + ln + '\'' +
                ", hn='" + hn + '\'' +
                ", an='" + an + '\'' +
                ", hand='" + hand + '\'' +
                ", gameType='" + gameType + '\'' +
                ", saleCloseTime='" + saleCloseTime + '\'' +
                ", state='" + state + '\'' +
                ", spTypeGg=" + spTypeGg +
                ", spTypeDg=" + spTypeDg +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getLn() {
        return ln;
    }

    public void setLn(String ln) {
        this.ln = ln;
    }

    public String getHn() {
        return hn;
    }

    public void setHn(String hn) {
        this.hn = hn;
    }

    public String getAn() {
        return an;
    }

    public void setAn(String an) {
        this.an = an;
    }

    public String getHand() {
        return hand;
    }

    public void setHand(String hand) {
        this.hand = hand;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getSaleCloseTime() {
        return saleCloseTime;
    }

    public void setSaleCloseTime(String saleCloseTime) {
        this.saleCloseTime = saleCloseTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<String> getSpTypeGg() {
        return spTypeGg;
    }

    public void setSpTypeGg(List<String> spTypeGg) {
        this.spTypeGg = spTypeGg;
    }

    public List<String> getSpTypeDg() {
        return spTypeDg;
    }

    public void setSpTypeDg(List<String> spTypeDg) {
        this.spTypeDg = spTypeDg;
    }
}

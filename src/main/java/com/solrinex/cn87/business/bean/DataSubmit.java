/*
 * Holds an order as created or paid, with a getter and setter per field and no logic. The amounts
 * use mixed types: betAmount is an int while bonus is a string, so comparing them needs a parse.
 */
package com.solrinex.cn87.business.bean;

import java.util.List;

/**
 * An order as created or paid.
 */
public class DataSubmit {
    private String orderId;
    private String lotteryType;
    private String orderTitle;
    private String issue;
    /**
     * At two per bet, 5 bets give 10, so an amount made of whole bets is always even.
     */
    private int betAmount; // Money in yuan; two per bet.
    private String bonus;
    /**
     * A long because a count of milliseconds overflows an int after about 24.8 days (2^31 ms); new
     * Date(betTime) turns it into a date.
     */
    private long betTime; // Milliseconds.
    /**
     * Split each entry on "\\|", because String.split takes a regular expression; a well-formed
     * entry gives five parts.
     */
    private List<String> betEntries; // One "a|b|c|d|e" per match.
    private String extra; // The pass modes as text.
    private int multiple;
    /**
     * Compare with "0".equals(recommendedSign), which is false for null.
     */
    private String recommendedSign; // "0" shows the bill (晒单) entry

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getLotteryType() {
        return lotteryType;
    }

    public void setLotteryType(String lotteryType) {
        this.lotteryType = lotteryType;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public int getBetAmount() {
        return betAmount;
    }

    public void setBetAmount(int betAmount) {
        this.betAmount = betAmount;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public long getBetTime() {
        return betTime;
    }

    public void setBetTime(long betTime) {
        this.betTime = betTime;
    }

    public List<String> getBetEntries() {
        return betEntries;
    }

    public void setBetEntries(List<String> betEntries) {
        this.betEntries = betEntries;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public String getRecommendedSign() {
        return recommendedSign;
    }

    public void setRecommendedSign(String recommendedSign) {
        this.recommendedSign = recommendedSign;
    }
}

/*
 * Holds one order as private fields with a getter and setter each and no logic, so every check on
 * a value falls to the code that reads it. Amounts come in mixed types: money and realBonus are
 * strings but bonus is a double, so code that compares or adds them must parse the strings first.
 * getMatch returns the stored list itself, so edits made through it change this order. Fields that
 * were never set read back as null, 0 or 0.0.
 */
package com.solrinex.cn87.business.bean;

import java.util.List;

/**
 * One order with its matches, as shown by the order detail and status screens.
 */
public class DataOrder {
    private String id;
    private String name;
    /**
     * Text, not a number, so it must be parsed before any sum; null here means the value was never
     * set.
     */
    private String money;
    /**
     * An int code whose values are not given here; it reads as 0 when unset, so 0 cannot tell an
     * unset status from one sent as 0.
     */
    private int status;
    /**
     * A double, unlike realBonus and expectbonus, which are strings; a value such as 0.1 + 0.2
     * shows as 0.30000000000000004 unless it is formatted.
     */
    private double bonus;
    private String realBonus;
    private String desctype;
    private int num;
    private int mult;
    private String date;
    private String statusdate;
    private String expectbonus;
    private List<DataOrderMatch> match;
    /**
     * Compared as a string, so test with "1".equals(follow), which also copes with null.
     */
    private String follow; // "1" for a follow order.
    private int game; // 227 football, 228 basketball.
    private String recommendedUser;
    private String cancellationOfOrderFrom;
    private String cancellationOrderOpen;
    /**
     * A string sentinel: test with "-1".equals(couponId), because == would compare references.
     */
    private String couponId; // "-1" when no coupon was used.
    private String couponAmount;
    private String orderShareSwitch;
    /**
     * Both ticket counts are strings, so they must be parsed before adding; "2" + "3" as strings
     * gives "23", not 5.
     */
    private String systemTicketCount;
    private String manualTicketCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getBonus() {
        return bonus;
    }

    public void setBonus(double bonus) {
        this.bonus = bonus;
    }

    public String getRealBonus() {
        return realBonus;
    }

    public void setRealBonus(String realBonus) {
        this.realBonus = realBonus;
    }

    public String getDesctype() {
        return desctype;
    }

    public void setDesctype(String desctype) {
        this.desctype = desctype;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getMult() {
        return mult;
    }

    public void setMult(int mult) {
        this.mult = mult;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatusdate() {
        return statusdate;
    }

    public void setStatusdate(String statusdate) {
        this.statusdate = statusdate;
    }

    public String getExpectbonus() {
        return expectbonus;
    }

    public void setExpectbonus(String expectbonus) {
        this.expectbonus = expectbonus;
    }

    public List<DataOrderMatch> getMatch() {
        return match;
    }

    public void setMatch(List<DataOrderMatch> match) {
        this.match = match;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public int getGame() {
        return game;
    }

    public void setGame(int game) {
        this.game = game;
    }

    public String getRecommendedUser() {
        return recommendedUser;
    }

    public void setRecommendedUser(String recommendedUser) {
        this.recommendedUser = recommendedUser;
    }

    public String getCancellationOfOrderFrom() {
        return cancellationOfOrderFrom;
    }

    public void setCancellationOfOrderFrom(String cancellationOfOrderFrom) {
        this.cancellationOfOrderFrom = cancellationOfOrderFrom;
    }

    public String getCancellationOrderOpen() {
        return cancellationOrderOpen;
    }

    public void setCancellationOrderOpen(String cancellationOrderOpen) {
        this.cancellationOrderOpen = cancellationOrderOpen;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getOrderShareSwitch() {
        return orderShareSwitch;
    }

    public void setOrderShareSwitch(String orderShareSwitch) {
        this.orderShareSwitch = orderShareSwitch;
    }

    public String getSystemTicketCount() {
        return systemTicketCount;
    }

    public void setSystemTicketCount(String systemTicketCount) {
        this.systemTicketCount = systemTicketCount;
    }

    public String getManualTicketCount() {
        return manualTicketCount;
    }

    public void setManualTicketCount(String manualTicketCount) {
        this.manualTicketCount = manualTicketCount;
    }
}

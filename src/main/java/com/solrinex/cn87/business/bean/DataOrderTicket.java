/*
 * Holds one ticket of an order, with its matches, counts and amounts, and has a getter and setter
 * per field and no logic. Some fields share a name with DataOrder but not a type: bonus is a
 * string here and a double there, so code that moves values between the two must convert them.
 * getMatch returns the stored list itself.
 */
package com.solrinex.cn87.business.bean;

import java.util.List;

/**
 * One ticket of an order.
 */
public class DataOrderTicket {
    private List<DataOrderTicketMatch> match;
    private String desctype;
    private int num;
    private int mult;
    private int status;
    private String money;
    private String bonus;

    public List<DataOrderTicketMatch> getMatch() {
        return match;
    }

    public void setMatch(List<DataOrderTicketMatch> match) {
        this.match = match;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }
}

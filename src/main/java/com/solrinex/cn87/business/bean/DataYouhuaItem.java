/*
 * Holds one single ticket of a bonus optimisation: its title, its pass type, a times count, the
 * payout of one bet and the matches it is built from. There is no logic, and getSubitems returns
 * the stored list itself.
 */
package com.solrinex.cn87.business.bean;

import java.util.List;

/**
 * One single ticket in bonus optimisation (奖金优化).
 */
public class DataYouhuaItem {
    private String title;
    private String chuan; // "N串1".
    private int times;
    /**
     * A double, so format it before display: 1.1 * 3 gives 3.3000000000000003.
     */
    private double bonus; // Payout of one bet, stake included.
    private List<DataYouhuaSubItem> subitems;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChuan() {
        return chuan;
    }

    public void setChuan(String chuan) {
        this.chuan = chuan;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public double getBonus() {
        return bonus;
    }

    public void setBonus(double bonus) {
        this.bonus = bonus;
    }

    public List<DataYouhuaSubItem> getSubitems() {
        return subitems;
    }

    public void setSubitems(List<DataYouhuaSubItem> subitems) {
        this.subitems = subitems;
    }
}

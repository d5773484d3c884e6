/*
 * Mutable holder for chart data for one match: three history strings, a URL, nested average odds
 * and a buy ratio. It has plain getters and setters and no checks, and nested objects stay null
 * until set.
 */
package com.solrinex.cn87.business.bean;

public class DataMatchChart {
    /**
     * The three history fields are opaque strings; their content is not parsed here.
     */
    private String histGuestData;
    private String histHomeData;
    private String histPkData;
    private String matchDataUrl;
    /**
     * Holds a reference to a DataOdds; the getter returns that same object, so changes to it show
     * through.
     */
    private DataOdds avgOdds;
    /**
     * Same DataBuyRatio type as in DataMatchChartBasketball; the two chart classes share no
     * supertype, so this is their only shared type.
     */
    private DataBuyRatio buyRatio;

    public String getMatchDataUrl() {
        return matchDataUrl;
    }

    public void setMatchDataUrl(String matchDataUrl) {
        this.matchDataUrl = matchDataUrl;
    }

    public String getHistPkData() {
        return histPkData;
    }

    public void setHistPkData(String histPkData) {
        this.histPkData = histPkData;
    }

    public String getHistHomeData() {
        return histHomeData;
    }

    public void setHistHomeData(String histHomeData) {
        this.histHomeData = histHomeData;
    }

    public String getHistGuestData() {
        return histGuestData;
    }

    public void setHistGuestData(String histGuestData) {
        this.histGuestData = histGuestData;
    }

    public DataOdds getAvgOdds() {
        return avgOdds;
    }

    public void setAvgOdds(DataOdds avgOdds) {
        this.avgOdds = avgOdds;
    }

    public DataBuyRatio getBuyRatio() {
        return buyRatio;
    }

    public void setBuyRatio(DataBuyRatio buyRatio) {
        this.buyRatio = buyRatio;
    }
}

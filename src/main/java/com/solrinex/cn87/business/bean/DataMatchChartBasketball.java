/*
 * Mutable chart holder with the same matchDataUrl and buyRatio fields as DataMatchChart, plus
 * three other strings. It does not extend DataMatchChart, so code that handles both must treat
 * each class separately.
 */
package com.solrinex.cn87.business.bean;

public class DataMatchChartBasketball {
    private String matchDataUrl;
    /**
     * ranking, combatGains and confrontation are opaque strings, not parsed here.
     */
    private String ranking;
    private String combatGains;
    private String confrontation;
    private DataBuyRatio buyRatio;

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getCombatGains() {
        return combatGains;
    }

    public void setCombatGains(String combatGains) {
        this.combatGains = combatGains;
    }

    public String getConfrontation() {
        return confrontation;
    }

    public void setConfrontation(String confrontation) {
        this.confrontation = confrontation;
    }

    public String getMatchDataUrl() {
        return matchDataUrl;
    }

    public void setMatchDataUrl(String matchDataUrl) {
        this.matchDataUrl = matchDataUrl;
    }

    public DataBuyRatio getBuyRatio() {
        return buyRatio;
    }

    public void setBuyRatio(DataBuyRatio buyRatio) {
        this.buyRatio = buyRatio;
    }
}

/*
 * Holds six ratio values as Strings behind plain accessors, three for the plain split and three
 * for the handicap split. Nothing parses them or checks that each trio sums to a whole, so callers
 * convert and validate the values themselves.
 */
package com.solrinex.cn87.business.bean;

public class DataBuyRatio {

    // 冠军投注占比 胜
    private String winRatio;
    // 冠军投注占比 负
    private String loseRatio;
    // 冠军投注占比 平
    private String freeRatio;

    // 让球投注占比 胜
    private String rangWinRatio;
    // 让球投注占比 平
    private String rangFreeRatio;
    // 让球投注占比 负
    private String rangLoseRatio;

    public String getWinRatio() {
        return winRatio;
    }

    public void setWinRatio(String winRatio) {
        this.winRatio = winRatio;
    }

    public String getLoseRatio() {
        return loseRatio;
    }

    public void setLoseRatio(String loseRatio) {
        this.loseRatio = loseRatio;
    }

    /**
     * The draw share is named freeRatio, with rangFreeRatio for the handicap trio. The declaration
     * order differs between the trios: win, lose, draw for the plain split and win, draw, lose for
     * the handicap split.
     */
    public String getFreeRatio() {
        return freeRatio;
    }

    public void setFreeRatio(String freeRatio) {
        this.freeRatio = freeRatio;
    }

    public String getRangWinRatio() {
        return rangWinRatio;
    }

    public void setRangWinRatio(String rangWinRatio) {
        this.rangWinRatio = rangWinRatio;
    }

    /**
     * Like every ratio here, this is text, so a value such as "45%" or "0.45" passes through
     * unchanged.
     */
    public String getRangFreeRatio() {
        return rangFreeRatio;
    }

    public void setRangFreeRatio(String rangFreeRatio) {
        this.rangFreeRatio = rangFreeRatio;
    }

    public String getRangLoseRatio() {
        return rangLoseRatio;
    }

    public void setRangLoseRatio(String rangLoseRatio) {
        this.rangLoseRatio = rangLoseRatio;
    }
}

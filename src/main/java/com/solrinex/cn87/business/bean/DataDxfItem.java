/*
 * Holds one record of the line with its check date and time kept apart, plus the max, overall and
 * min scores. All of these are strings with no parsing, so a reader converts them itself and must
 * allow for null on any field never set.
 */
package com.solrinex.cn87.business.bean;

/**
 * One change of a basketball total-points (大小分) line.
 */
public class DataDxfItem {
    private String checkDate;
    private String checkTime;
    private String maxScore;
    private String allScore;
    private String minScore;

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }

    public String getAllScore() {
        return allScore;
    }

    public void setAllScore(String allScore) {
        this.allScore = allScore;
    }

    public String getMinScore() {
        return minScore;
    }

    public void setMinScore(String minScore) {
        this.minScore = minScore;
    }
}

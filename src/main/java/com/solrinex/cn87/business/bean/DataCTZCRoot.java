/*
 * Holds an issue number, its stop time as a string and the list of its matches. The list is stored
 * and returned as given, not copied, so a change made through either side is shared.
 */
package com.solrinex.cn87.business.bean;

import java.util.List;

/**
 * One issue of the traditional football pools with its matches.
 */
public class DataCTZCRoot {
    private String issue;
    private String stopTime;
    private List<DataCTZC> match;

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public List<DataCTZC> getMatch() {
        return match;
    }

    public void setMatch(List<DataCTZC> match) {
        this.match = match;
    }
}

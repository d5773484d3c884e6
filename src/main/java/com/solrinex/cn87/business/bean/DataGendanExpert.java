/*
 * Mutable holder of one profile's String figures, a list of DataGendanItem entries and attention
 * fields, all behind plain accessors. Three figures have a matching title String: hitRatioCount
 * with hitRatiotitle, winCount with winCounttitle, and profitCount with profittitle. The list
 * getter and setter pass the same reference in and out, so a change made through it is visible to
 * everyone holding this object.
 */
package com.solrinex.cn87.business.bean;

import java.util.List;

public class DataGendanExpert {

    private String totalcount;
    private String headicon;
    private String profitCount;
    private String hitRatioCount;
    private String usernick;
    /**
     * Defaults to null, not an empty list, so callers must check for null before iterating.
     */
    private List<DataGendanItem> peopleList;
    /**
     * These two fields have the same names and String types as in DataAttention, so values can be
     * copied across one field at a time.
     */
    private String attentionNums;
    private String attentionState;
    /**
     * A String here, unlike the double payAmount in DataGendanItem and DataGendanDetail, so moving
     * a value between them needs parsing or formatting.
     */
    private String payAmount;
    private String winCount;
    private String hitRatiotitle;
    private String winCounttitle;
    private String profittitle;


    public String getAttentionNums() {
        return attentionNums;
    }

    public void setAttentionNums(String attentionNums) {
        this.attentionNums = attentionNums;
    }

    public String getAttentionState() {
        return attentionState;
    }

    public void setAttentionState(String attentionState) {
        this.attentionState = attentionState;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(String totalcount) {
        this.totalcount = totalcount;
    }

    public String getWinCount() {
        return winCount;
    }

    public void setWinCount(String winCount) {
        this.winCount = winCount;
    }

    public String getHeadicon() {
        return headicon;
    }

    public void setHeadicon(String headicon) {
        this.headicon = headicon;
    }

    public String getProfitCount() {
        return profitCount;
    }

    public void setProfitCount(String profitCount) {
        this.profitCount = profitCount;
    }

    public String getHitRatioCount() {
        return hitRatioCount;
    }

    public void setHitRatioCount(String hitRatioCount) {
        this.hitRatioCount = hitRatioCount;
    }

    public String getUsernick() {
        return usernick;
    }

    public void setUsernick(String usernick) {
        this.usernick = usernick;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding to or removing from the result
     * changes this object's contents.
     */
    public List<DataGendanItem> getPeopleList() {
        return peopleList;
    }

    /**
     * Stores the caller's list reference as is, null included; later edits the caller makes to
     * that list show through here.
     */
    public void setPeopleList(List<DataGendanItem> peopleList) {
        this.peopleList = peopleList;
    }

    public String getHitRatiotitle() {
        return hitRatiotitle;
    }

    public void setHitRatiotitle(String hitRatiotitle) {
        this.hitRatiotitle = hitRatiotitle;
    }

    public String getWinCounttitle() {
        return winCounttitle;
    }

    public void setWinCounttitle(String winCounttitle) {
        this.winCounttitle = winCounttitle;
    }

    public String getProfittitle() {
        return profittitle;
    }

    public void setProfittitle(String profittitle) {
        this.profittitle = profittitle;
    }
}

package com.solrinex.cn87.business.bean;

import java.util.List;

/**
 * The matches of one day in one play.
 */
public class DataMatchSchedules {
    private String date; // "yyyy-MM-dd".
    private List<DataPlay> list;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<DataPlay> getList() {
        return list;
    }

    public void setList(List<DataPlay> list) {
        this.list = list;
    }
}

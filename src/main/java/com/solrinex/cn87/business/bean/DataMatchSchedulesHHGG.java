package com.solrinex.cn87.business.bean;

import java.util.List;

/**
 * The matches of one day in a mixed play: each entry holds one match in each of its plays.
 */
public class DataMatchSchedulesHHGG {
    private String date;
    private List<List<DataMatch>> list;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<List<DataMatch>> getList() {
        return list;
    }

    public void setList(List<List<DataMatch>> list) {
        this.list = list;
    }
}

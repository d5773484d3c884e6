/*
 * Mutable holder for a type string and a nested DataPlay, with a toString that includes both.
 */
package com.solrinex.cn87.business.bean;

public class DataMatch {
    private String type;//比赛的类型，足球:football,篮球:basketball 等等
    private DataPlay play;//过关玩法

    @Override
    public String toString() {
        return "DataMatch{" +
                "type='" + type + '\'' +
                ", play=" + play +
                '}';
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DataPlay getPlay() {
        return play;
    }

    public void setPlay(DataPlay play) {
        this.play = play;
    }
}

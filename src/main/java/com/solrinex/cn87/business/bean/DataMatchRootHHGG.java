/*
 * Has the same shape as DataMatchRoot, but its list holds DataMatchSchedulesHHGG, so a list from
 * one class cannot be assigned to the other.
 */
package com.solrinex.cn87.business.bean;

import java.util.List;

public class DataMatchRootHHGG {
    private int aheadtime;
    /**
     * Null until set; the getter returns the stored reference.
     */
    private List<DataMatchSchedulesHHGG> schedules;

    public List<DataMatchSchedulesHHGG> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<DataMatchSchedulesHHGG> schedules) {
        this.schedules = schedules;
    }

    public int getAheadtime() {
        return aheadtime;
    }

    public void setAheadtime(int aheadtime) {
        this.aheadtime = aheadtime;
    }
}

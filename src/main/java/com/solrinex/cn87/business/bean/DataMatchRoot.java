/*
 * Mutable wrapper pairing an aheadtime int with a list of DataMatchSchedules; the list reference
 * is shared, not copied.
 */
package com.solrinex.cn87.business.bean;

import java.util.List;

public class DataMatchRoot {
    /**
     * An int with no stated unit; it defaults to 0 when unset.
     */
    private int aheadtime;
    private List<DataMatchSchedules> schedules;

    public List<DataMatchSchedules> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<DataMatchSchedules> schedules) {
        this.schedules = schedules;
    }

    public int getAheadtime() {
        return aheadtime;
    }

    public void setAheadtime(int aheadtime) {
        this.aheadtime = aheadtime;
    }
}

package com.solrinex.cn87.business.bean;

/**
 * One match of the traditional football pools.
 */
public class DataCTZC {
    private String raceId; // "1".."14": the selection id and the position in the bet code.
    private String hostName;
    private String guestName;
    private String leagueName;
    private String startDate; // "yyyy-MM-dd HH:mm".
    private String reserved1; // The odds of 3, 1 and 0, as "odds-odds-odds".

    public String getRaceId() {
        return raceId;
    }

    public void setRaceId(String raceId) {
        this.raceId = raceId;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getGuestName() {
        return guestName;
    }

    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getReserved1() {
        return reserved1;
    }

    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }
}

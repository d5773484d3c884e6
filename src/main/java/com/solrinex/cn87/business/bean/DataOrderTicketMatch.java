/*
 * Holds one match printed on a ticket: the race, the two team names and a list of picked codes.
 * The list is named code here but codes in DataOrderMatch, so the two classes do not match field
 * for field.
 */
package com.solrinex.cn87.business.bean;

import java.util.List;

/**
 * One match on a ticket.
 */
public class DataOrderTicketMatch {
    private String race;
    private String hostname;
    private String guestname;
    private List<String> code;

    public String getRace() {
        return race;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getGuestname() {
        return guestname;
    }

    public void setGuestname(String guestname) {
        this.guestname = guestname;
    }

    public List<String> getCode() {
        return code;
    }

    public void setCode(List<String> code) {
        this.code = code;
    }
}

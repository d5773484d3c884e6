/*
 * Holds a group's id, name, portrait address and an int type, each with a getter and setter and no
 * checks. Type is 0 until set and the strings are null until set, so a missing portrait stays
 * null.
 */
package com.solrinex.cn87.business.bean;

/**
 * One chat group of the user.
 */
public class DataGroup {
    private String groupId;
    private String groupName;
    private String portraitUri;
    private int type;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

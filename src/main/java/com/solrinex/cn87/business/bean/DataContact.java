/*
 * Mutable holder of an int utype and four Strings (updatetype, portraitUri, name, userId), each
 * with a plain getter and setter.
 */
package com.solrinex.cn87.business.bean;

public class DataContact {
    /**
     * A primitive int, so an unset value reads 0 and can't be told apart from a stored 0.
     */
    private int utype;
    private String updatetype;
    private String portraitUri;
    private String name;
    private String userId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getUpdatetype() {
        return updatetype;
    }

    public void setUpdatetype(String updatetype) {
        this.updatetype = updatetype;
    }

    /**
     * userId is a String, so ids must be compared with equals rather than ==.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUtype() {
        return utype;
    }

    public void setUtype(int utype) {
        this.utype = utype;
    }
}

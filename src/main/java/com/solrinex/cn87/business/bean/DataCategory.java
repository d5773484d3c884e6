package com.solrinex.cn87.business.bean;

/**
 * One lottery category; only its id is kept.
 */
public class DataCategory {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

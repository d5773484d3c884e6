/*
 * Holds one leaderboard row as six private fields, each read and written only through its own
 * getter and setter, with no checks on the values. DataShiliItem extends it without adding
 * anything, so both boards use the same fields. Strings that were never set read back as null, and
 * recommendedUserId reads back as 0, since nothing gives them other defaults.
 */
package com.solrinex.cn87.business.bean;

/**
 * One row of a leaderboard (红单, and through its subclasses 带红 and 实力).
 */
public class DataHongdanItem {
    private String imageUrl;
    private String reserved1;
    private String reserved2;
    private String reserved3;
    private long recommendedUserId;
    private String recommendedUser;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getReserved1() {
        return reserved1;
    }

    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }

    public String getReserved2() {
        return reserved2;
    }

    public void setReserved2(String reserved2) {
        this.reserved2 = reserved2;
    }

    public String getReserved3() {
        return reserved3;
    }

    public void setReserved3(String reserved3) {
        this.reserved3 = reserved3;
    }

    public long getRecommendedUserId() {
        return recommendedUserId;
    }

    public void setRecommendedUserId(long recommendedUserId) {
        this.recommendedUserId = recommendedUserId;
    }

    public String getRecommendedUser() {
        return recommendedUser;
    }

    public void setRecommendedUser(String recommendedUser) {
        this.recommendedUser = recommendedUser;
    }
}

/*
 * Holds five values behind plain accessors: recommendedUserId as a String, storeId as a long and
 * three other Strings. Strings that are never set read null, and storeId reads 0.
 */
package com.solrinex.cn87.business.bean;

public class DataGuanzhuListItem {

    private String recommendedUserId;
    /**
     * A long here while DataGendanItem keeps storeId as an int, so copying it across needs a cast
     * that keeps only the low 32 bits; for example, (int) 4294967297L gives 1.
     */
    private long storeId;
    private String recommendedUser;
    private String reserved2;
    private String imageUrl;

    /**
     * A String id, unlike the long recommendedUserId in DataGendanItem.
     */
    public String getRecommendedUserId() {
        return recommendedUserId;
    }

    public void setRecommendedUserId(String recommendedUserId) {
        this.recommendedUserId = recommendedUserId;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public String getRecommendedUser() {
        return recommendedUser;
    }

    public void setRecommendedUser(String recommendedUser) {
        this.recommendedUser = recommendedUser;
    }

    public String getReserved2() {
        return reserved2;
    }

    public void setReserved2(String reserved2) {
        this.reserved2 = reserved2;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}

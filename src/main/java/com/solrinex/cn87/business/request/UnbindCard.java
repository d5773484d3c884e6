/*
 * Card unbinding request by card id and authId.
 */
package com.solrinex.cn87.business.request;

public class UnbindCard extends Base {
    /**
     * Primitive long: always in the body, sent as 0 when never set.
     */
    private long id;
    private String authId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }
}

/*
 * Request bean that adds a single String field, attention, to Base.
 */
package com.solrinex.cn87.business.request;

public class Guanzhu extends Base{
    private String attention;

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }
}

/*
 * Holds attentionNums and attentionState as Strings behind plain accessors; both stay null until
 * set, and nothing here parses them.
 */
package com.solrinex.cn87.business.bean;

public class DataAttention {

    private String attentionNums;

    private String attentionState;

    public String getAttentionNums() {
        return attentionNums;
    }

    public void setAttentionNums(String attentionNums) {
        this.attentionNums = attentionNums;
    }

    public String getAttentionState() {
        return attentionState;
    }

    public void setAttentionState(String attentionState) {
        this.attentionState = attentionState;
    }
}

/*
 * Chart request for one match; issue carries its id beside Base's common fields.
 */
package com.solrinex.cn87.business.request;

public class DxfChart extends Base {
    private String issue; // the match id

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }
}

/*
 * Request bean that adds two String fields, id and liceneId, to Base; both default to null.
 */
package com.solrinex.cn87.business.request;

public class MatchChart extends Base{

    private String id;
    private String liceneId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLiceneId() {
        return liceneId;
    }

    public void setLiceneId(String liceneId) {
        this.liceneId = liceneId;
    }
}

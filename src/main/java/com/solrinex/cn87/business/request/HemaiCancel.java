/*
 * Request bean that adds one String codeid to Base, read and set directly.
 */
package com.solrinex.cn87.business.request;

//合买订单撤单
public class HemaiCancel extends Base {
    private String codeid;

    public String getCodeid() {
        return codeid;
    }

    public void setCodeid(String codeid) {
        this.codeid = codeid;
    }
}

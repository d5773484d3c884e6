/*
 * Request bean with the same shape as HemaiCancel: one String codeid added to Base.
 */
package com.solrinex.cn87.business.request;

//合买详情
public class HemaiDetail extends Base {
    private String codeid;

    public String getCodeid() {
        return codeid;
    }

    public void setCodeid(String codeid) {
        this.codeid = codeid;
    }
}

/*
 * Request bean that carries just a codeid on top of Base, like HemaiDetail and HemaiCancel.
 */
package com.solrinex.cn87.business.request;

//已参与用户
public class HemaiJoinedMember extends Base {
    private String codeid;

    public String getCodeid() {
        return codeid;
    }

    public void setCodeid(String codeid) {
        this.codeid = codeid;
    }
}

/*
 * Request bean that pairs a codeid with a join count held as a primitive int, so an unset count
 * reads as 0.
 */
package com.solrinex.cn87.business.request;

public class HemaiJoin extends Base {
    private String codeid;//合买方案id
    private int joinnumber; //参与份数

    public String getCodeid() {
        return codeid;
    }

    public void setCodeid(String codeid) {
        this.codeid = codeid;
    }

    public int getJoinnumber() {
        return joinnumber;
    }

    public void setJoinnumber(int joinnumber) {
        this.joinnumber = joinnumber;
    }
}

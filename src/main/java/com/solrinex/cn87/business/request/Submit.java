/*
 * Request bean for a bet submission: a bet code, an issue, an int multiple, an add flag, an
 * expected bonus and reserved9. All are plain fields with getters and setters on top of Base.
 */
package com.solrinex.cn87.business.request;

public class Submit extends Base {


    //投注注码串(固定)
    private String betCode;
    //是否追加(SDFootBall合买，追加奖金设置为true)(合买有)，1-需要追加，0-不需要追加'
    private int isadd;
    //期号(固定)
    private String issue;

    //投注倍数(固定)
    private int multiple;

    //期望总奖金(SDFootBall 合买 竞彩足球、竞彩篮球)(合买有)
    private String expectBonus;

    //预售会用到，ps1=0
    private String reserved9;

    public String getReserved9() {
        return reserved9;
    }

    public void setReserved9(String reserved9) {
        this.reserved9 = reserved9;
    }

    public String getBetCode() {
        return betCode;
    }

    public void setBetCode(String betCode) {
        this.betCode = betCode;
    }

    /**
     * The add flag is a primitive int like multiple, so leaving either unset sends 0 rather than
     * null.
     */
    public int getIsadd() {
        return isadd;
    }

    public void setIsadd(int isadd) {
        this.isadd = isadd;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    /**
     * The expected bonus is kept as a String, so no numeric parsing happens here.
     */
    public String getExpectBonus() {
        return expectBonus;
    }

    public void setExpectBonus(String expectBonus) {
        this.expectBonus = expectBonus;
    }
}

/*
 * Request bean for a bet submission variant that carries bet code, multiples, a detail
 * description, odds and handicap text, a total price and an expected bonus on top of Base. Apart
 * from betPrice, every field is a String, so counts and multiples arrive as text, unlike Submit,
 * whose multiple is an int.
 */
package com.solrinex.cn87.business.request;

public class YouhuaSubmit extends Base {
    //预售会用到，ps1=0
    private String reserved9;
    /**
     * This is a plain String that stays null until setOpType runs.
     */
    private String opType;
    //投注赛事id
    private String betNum;
    //注码串
    private String betCode;
    //倍数
    private String multiples;
    //投注详情描述
    private String betDetailDesc;
    //欧赔(竞彩足球数字彩)
    private String dcOdds;
    //让球(竞彩足球)
    private String rqDesc;
    //投注总价
    private int betPrice;
    //期望总奖金(SDFootBall 合买 竞彩足球、竞彩篮球)(合买有)
    private String expectBonus;

    public String getReserved9() {
        return reserved9;
    }

    public void setReserved9(String reserved9) {
        this.reserved9 = reserved9;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    /**
     * Here betNum is a String, while ChaseNumber keeps its betNum as an int.
     */
    public String getBetNum() {
        return betNum;
    }

    public void setBetNum(String betNum) {
        this.betNum = betNum;
    }

    public String getBetCode() {
        return betCode;
    }

    public void setBetCode(String betCode) {
        this.betCode = betCode;
    }

    /**
     * The multiples value is text, so a value like "2" must be parsed by whoever needs the number.
     */
    public String getMultiples() {
        return multiples;
    }

    public void setMultiples(String multiples) {
        this.multiples = multiples;
    }

    public String getBetDetailDesc() {
        return betDetailDesc;
    }

    public void setBetDetailDesc(String betDetailDesc) {
        this.betDetailDesc = betDetailDesc;
    }

    public String getDcOdds() {
        return dcOdds;
    }

    public void setDcOdds(String dcOdds) {
        this.dcOdds = dcOdds;
    }

    public String getRqDesc() {
        return rqDesc;
    }

    public void setRqDesc(String rqDesc) {
        this.rqDesc = rqDesc;
    }

    /**
     * This is the only primitive field, so an unset price reads as 0 rather than null.
     */
    public int getBetPrice() {
        return betPrice;
    }

    public void setBetPrice(int betPrice) {
        this.betPrice = betPrice;
    }

    public String getExpectBonus() {
        return expectBonus;
    }

    public void setExpectBonus(String expectBonus) {
        this.expectBonus = expectBonus;
    }
}

package com.solrinex.cn87.business.request;

public class ChaseNumber extends Base {

    private String planCode;//订单编号

    /**
     * Unset, codeType reads as 0, which is not one of the listed values.
     */
    private int codeType;//12 前二 13 前三 14 前四 15 前五

    private int betNum;//投注注数。

    /**
     * Boxed Double, so it stays null until set, unlike the int fields here, which start at 0.
     */
    private Double allmoney;//方案总金额

    /**
     * Stored exactly as given; this class does not split allIssues or check it against issuesDesc
     * or multDesc.
     */
    private String allIssues;//期号 格式：期号-倍数~期号-倍数~期号-倍数~期号-倍数~期号-倍数~期号-倍数~期号-倍数~期号-倍数~期号-倍数

    private String issuesDesc;//期号文本 格式：期号 * 倍数 期号 * 倍数 期号 * 倍数 期号 * 倍数 期号 * 倍数 期号 * 倍数 期号 * 倍数 期号 * 倍数 期号 * 倍数

    private String multDesc;//内容文本 格式: 9 * 倍数 9 * 倍数 9 * 倍数 9 * 倍数 9 * 倍数 9 * 倍数 9 * 倍数 9 * 倍数 9 * 倍数 9 * 倍数 9 * 倍数 9 * 倍数 9 * 倍数 9 * 倍数 9 * 倍数 9 * 倍数

    /**
     * Only 1 and 0 are described; left unset it reads as 0, meaning do not stop.
     */
    private int stopBonus;//中奖后是否停止追号，1，中奖停止，0，中奖不停

    public String getPlanCode() {
        return planCode;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public int getBetNum() {
        return betNum;
    }

    public void setBetNum(int betNum) {
        this.betNum = betNum;
    }

    public Double getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(Double allmoney) {
        this.allmoney = allmoney;
    }

    public String getAllIssues() {
        return allIssues;
    }

    public void setAllIssues(String allIssues) {
        this.allIssues = allIssues;
    }

    public String getIssuesDesc() {
        return issuesDesc;
    }

    public void setIssuesDesc(String issuesDesc) {
        this.issuesDesc = issuesDesc;
    }

    public String getMultDesc() {
        return multDesc;
    }

    public void setMultDesc(String multDesc) {
        this.multDesc = multDesc;
    }

    public int getStopBonus() {
        return stopBonus;
    }

    public void setStopBonus(int stopBonus) {
        this.stopBonus = stopBonus;
    }
}

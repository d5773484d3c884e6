/*
 * Mutable holder for one detail record: private fields, each read and written through its own
 * plain getter and setter, with no validation, conversion or derived values. Nothing here keeps
 * the fields consistent with one another; they hold only what callers set. Until a setter runs,
 * strings and lists read as null and numbers as 0 or 0.0.
 */
package com.solrinex.cn87.business.bean;

import java.util.List;

public class DataHemaiDetail {
    private String buyPeople;//参与人
    private String hemaititle;//标题
    private String hemaidesc;//描述
    private String reserved4;//动态描述代号
    /**
     * Stored as a String, so the codes in its note must be read and compared as text such as "5",
     * not as ints; any other string, or null, is kept unchanged.
     */
    private String hemaiShareSwitch;// 是否显示方案(1：不显示，2：比赛开始隐藏，3：比赛结束隐藏，4：用户登录显示，5：永远显示，6：参与后显示)
    /**
     * An int, while subscribedAmount and totalMoney are doubles, so only whole amounts fit here; a
     * value such as 12.5 must be rounded or cut before it is set.
     */
    private int allmoney;//总金额
    private int sharenumber;//总份数
    private int buynumber;//购买数量
    private int subscribednumber;//认购份数
    private double perprice;//每股金额
    /**
     * An int, so a percentage has no fraction: the setter takes 33, never 33.3. Nothing caps it at
     * 100 or rejects negatives. The same field in DataHemaiItem is a double.
     */
    private int subscribedschedule;//认购进度百分比
    private double subscribedAmount;//已认购金额
    /**
     * Same int form as subscribedschedule, with no range check.
     */
    private int baodischedule;//保底进度百分比
    /**
     * Kept as unparsed text, so comparing deadlines or checking the format needs parsing outside
     * this class.
     */
    private String joinEndTime;//参与截止时间
    /**
     * Its codes are not listed in this class; an unset record reads as 0.
     */
    private int hemaistate;//合买状态
    /**
     * Stored exactly as given; nothing here turns it into brokerageMoney, so the two can disagree
     * unless the code that sets them keeps them in step.
     */
    private double brokerage;//设置佣金百分比

    private String membername;//用户昵称
    private long memberid;//用户id
    private long licenseId;//方案编号
    /**
     * A String here, but a long in DataHemaiItem, so moving the id between the two classes needs a
     * conversion such as Long.parseLong, which throws on non-numeric text.
     */
    private String codeid;//方案id
    /**
     * The default 0 matches none of the three codes in its note, so an unset record is in none of
     * those states.
     */
    private int dostate;//1方案保密，2完全公开，3截止后公开


    private String reserved1;//详情
    private String reserved2;//比赛详情传递内容
    /**
     * Null until set; the getter and setter pass the same list reference, so a caller that changes
     * the list also changes this object.
     */
    private List<String> hemaiDetail;//	方案详情按图片顺序逗号隔开
    /**
     * Shares the caller's list reference in the same way as hemaiDetail; the element type is
     * DataOrderMatch.
     */
    private List<DataOrderMatch> hemaiEventDetails;//合买方案详情比赛信息
    private int hemaiTotal;//总场数
    private int hemaiWin;//胜场数
    private int isshow;//是否显示红圈
    private int show;//是否是hemaiEventDetails字段标记

    private int hemaiMatchNumber;//投注注数
    private double brokerageMoney;//提成金额
    private double totalMoney;//总金额
    private int hemaimult;//投注倍数

    private String title;//方案标题
    /**
     * Held as a String, not a number, despite the count in its note.
     */
    private String winningnumbers;//中将注数
    /**
     * An int here, but a String in HemaiParam. The default 0 equals the "not participated" code in
     * its note, so a record that never had this field set reads as a non-participant.
     */
    private int isAppend;//0、当前用户未参与;1、当前用户启用中参与;2、当前用户撤销参与

    public String getHemaiShareSwitch() {
        return hemaiShareSwitch;
    }

    public void setHemaiShareSwitch(String hemaiShareSwitch) {
        this.hemaiShareSwitch = hemaiShareSwitch;
    }

    public int getSubscribedschedule() {
        return subscribedschedule;
    }

    public void setSubscribedschedule(int subscribedschedule) {
        this.subscribedschedule = subscribedschedule;
    }

    public int getSharenumber() {
        return sharenumber;
    }

    public void setSharenumber(int sharenumber) {
        this.sharenumber = sharenumber;
    }

    public int getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(int allmoney) {
        this.allmoney = allmoney;
    }

    public double getBrokerage() {
        return brokerage;
    }

    public void setBrokerage(double brokerage) {
        this.brokerage = brokerage;
    }

    public int getHemaistate() {
        return hemaistate;
    }

    public void setHemaistate(int hemaistate) {
        this.hemaistate = hemaistate;
    }

    public String getMembername() {
        return membername;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }

    public String getHemaititle() {
        return hemaititle;
    }

    public void setHemaititle(String hemaititle) {
        this.hemaititle = hemaititle;
    }

    public String getHemaidesc() {
        return hemaidesc;
    }

    public void setHemaidesc(String hemaidesc) {
        this.hemaidesc = hemaidesc;
    }

    public String getCodeid() {
        return codeid;
    }

    public void setCodeid(String codeid) {
        this.codeid = codeid;
    }

    public long getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(long licenseId) {
        this.licenseId = licenseId;
    }

    public String getBuyPeople() {
        return buyPeople;
    }

    public void setBuyPeople(String buyPeople) {
        this.buyPeople = buyPeople;
    }

    public int getSubscribednumber() {
        return subscribednumber;
    }

    public void setSubscribednumber(int subscribednumber) {
        this.subscribednumber = subscribednumber;
    }

    public String getReserved4() {
        return reserved4;
    }

    public void setReserved4(String reserved4) {
        this.reserved4 = reserved4;
    }

    public double getPerprice() {
        return perprice;
    }

    public void setPerprice(double perprice) {
        this.perprice = perprice;
    }

    public long getMemberid() {
        return memberid;
    }

    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }

    public int getDostate() {
        return dostate;
    }

    public void setDostate(int dostate) {
        this.dostate = dostate;
    }

    public double getSubscribedAmount() {
        return subscribedAmount;
    }

    public void setSubscribedAmount(double subscribedAmount) {
        this.subscribedAmount = subscribedAmount;
    }

    public String getJoinEndTime() {
        return joinEndTime;
    }

    public void setJoinEndTime(String joinEndTime) {
        this.joinEndTime = joinEndTime;
    }

    public String getReserved1() {
        return reserved1;
    }

    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }

    public String getReserved2() {
        return reserved2;
    }

    public void setReserved2(String reserved2) {
        this.reserved2 = reserved2;
    }

    public int getBaodischedule() {
        return baodischedule;
    }

    public void setBaodischedule(int baodischedule) {
        this.baodischedule = baodischedule;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, not a copy, and returns null if it was never set.
     */
    public List<DataOrderMatch> getHemaiEventDetails() {
        return hemaiEventDetails;
    }

    public void setHemaiEventDetails(List<DataOrderMatch> hemaiEventDetails) {
        this.hemaiEventDetails = hemaiEventDetails;
    }

    public int getHemaiTotal() {
        return hemaiTotal;
    }

    public void setHemaiTotal(int hemaiTotal) {
        this.hemaiTotal = hemaiTotal;
    }

    public int getHemaiWin() {
        return hemaiWin;
    }

    public void setHemaiWin(int hemaiWin) {
        this.hemaiWin = hemaiWin;
    }

    public int getIsshow() {
        return isshow;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public int getHemaiMatchNumber() {
        return hemaiMatchNumber;
    }

    public void setHemaiMatchNumber(int hemaiMatchNumber) {
        this.hemaiMatchNumber = hemaiMatchNumber;
    }

    public double getBrokerageMoney() {
        return brokerageMoney;
    }

    public void setBrokerageMoney(double brokerageMoney) {
        this.brokerageMoney = brokerageMoney;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public int getHemaimult() {
        return hemaimult;
    }

    public void setHemaimult(int hemaimult) {
        this.hemaimult = hemaimult;
    }

    /**
     * Returns the stored list itself, and null if it was never set, so callers must check for null
     * before iterating.
     */
    public List<String> getHemaiDetail() {
        return hemaiDetail;
    }

    public void setHemaiDetail(List<String> hemaiDetail) {
        this.hemaiDetail = hemaiDetail;
    }

    public String getWinningnumbers() {
        return winningnumbers;
    }

    public void setWinningnumbers(String winningnumbers) {
        this.winningnumbers = winningnumbers;
    }

    public int getBuynumber() {
        return buynumber;
    }

    public void setBuynumber(int buynumber) {
        this.buynumber = buynumber;
    }

    public int getIsAppend() {
        return isAppend;
    }

    public void setIsAppend(int isAppend) {
        this.isAppend = isAppend;
    }
}

/*
 * Request bean that holds the fields describing a hemai plan: title and descriptions, plan amount,
 * bet detail, linked event id, share counts, visibility, commission and display strings. Numeric
 * fields are boxed Long and Double, so each stays null until set, and unboxing a null one throws
 * NullPointerException. Every member is a plain field or accessor, so values pass through
 * unchanged in both directions.
 */
package com.solrinex.cn87.business.request;

public class HemaiCreate extends Base {
    private String title;//合买信息标题
    private String hemaidesc;//合买信息描述
    private String hemaitype;//合买方式
    /**
     * A boxed Double carries binary floating-point rounding; for example, 0.1 + 0.2 sums to
     * 0.30000000000000004.
     */
    private Double money;//方案金额
    private String detail; //合买方案投注信息详细
    private Long eventId; //合买对应的方案id
    /**
     * The fields sharenumber, baodinumber and buynumber are independent Longs; this class stores
     * each as given and compares none of them.
     */
    private Long sharenumber; //总份数
    /**
     * This is a whole-number Long, unlike brokerage, which is a Double and can hold fractions.
     */
    private Long mult; //返点( ps=0%,1%,2%,3%,4%,5%,6%,7%,8%,9%,10%)
    private Long baodinumber; //保底份数
    private Long buynumber;//购买份数
    /**
     * The visibility code is a Long, and the setter accepts any value, including ones outside the
     * listed 0 to 3.
     */
    private Long isshow;  //是否公开(0=公开,1=跟单者可见,2=跟单截止后可见,3=完全保密)
    private Double brokerage; //佣金比例
    /**
     * This is plain text set by the caller; nothing in this class builds it from money or other
     * fields.
     */
    private String programDesc;   //方案金额：x.xx  共 x注   1倍

    /**
     * The fields odds and passtype are plain Strings that stay null until set; the class itself
     * never checks them.
     */
    private String odds; //赔率     (合买必填)
    private String passtype;//过关方式(合买必填)
    private String hemaipaydesc;//竞猜描述
    private String hemaisuccessdesc;//晒单描述
    private String uploadstate;//上传图片状态

    /**
     * Accessors for uploadstate sit between field declarations; Java allows members in any order,
     * so isAppend below is still an ordinary field.
     */
    public String getUploadstate() {
        return uploadstate;
    }

    public void setUploadstate(String uploadstate) {
        this.uploadstate = uploadstate;
    }

    /**
     * This is a String flag rather than an int like Submit's isadd, so callers pass text values.
     */
    private String isAppend;//是否追加，0-不追加，1-追加合买

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHemaidesc() {
        return hemaidesc;
    }

    public void setHemaidesc(String hemaidesc) {
        this.hemaidesc = hemaidesc;
    }

    public String getHemaitype() {
        return hemaitype;
    }

    public void setHemaitype(String hemaitype) {
        this.hemaitype = hemaitype;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Long getSharenumber() {
        return sharenumber;
    }

    public void setSharenumber(Long sharenumber) {
        this.sharenumber = sharenumber;
    }

    public Long getMult() {
        return mult;
    }

    public void setMult(Long mult) {
        this.mult = mult;
    }

    public Long getBaodinumber() {
        return baodinumber;
    }

    public void setBaodinumber(Long baodinumber) {
        this.baodinumber = baodinumber;
    }

    public Long getBuynumber() {
        return buynumber;
    }

    public void setBuynumber(Long buynumber) {
        this.buynumber = buynumber;
    }

    public Long getIsshow() {
        return isshow;
    }

    public void setIsshow(Long isshow) {
        this.isshow = isshow;
    }

    public Double getBrokerage() {
        return brokerage;
    }

    public void setBrokerage(Double brokerage) {
        this.brokerage = brokerage;
    }

    public String getProgramDesc() {
        return programDesc;
    }

    public void setProgramDesc(String programDesc) {
        this.programDesc = programDesc;
    }

    public String getOdds() {
        return odds;
    }

    public void setOdds(String odds) {
        this.odds = odds;
    }

    public String getPasstype() {
        return passtype;
    }

    public void setPasstype(String passtype) {
        this.passtype = passtype;
    }

    public String getHemaipaydesc() {
        return hemaipaydesc;
    }

    public void setHemaipaydesc(String hemaipaydesc) {
        this.hemaipaydesc = hemaipaydesc;
    }

    public String getHemaisuccessdesc() {
        return hemaisuccessdesc;
    }

    public void setHemaisuccessdesc(String hemaisuccessdesc) {
        this.hemaisuccessdesc = hemaisuccessdesc;
    }

    public String getIsAppend() {
        return isAppend;
    }

    public void setIsAppend(String isAppend) {
        this.isAppend = isAppend;
    }
}

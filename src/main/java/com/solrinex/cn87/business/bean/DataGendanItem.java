/*
 * Mutable holder of thirty fields for one list entry, read and written only through plain
 * accessors, plus a toString. Paired forms such as spValue and spValueStr are separate fields that
 * no code keeps in step. Types differ from the sibling beans: here recommendedUserId is a long and
 * licenseId and storeId are ints, while DataGendanDetail keeps recommendedUserId as a String,
 * ChaseNumberListBean keeps licenseId as a String and DataGuanzhuListItem keeps storeId as a long.
 * Primitive fields read 0 when never set, and object fields read null.
 */
package com.solrinex.cn87.business.bean;

public class DataGendanItem {

    /**
     * followAmount, ticketState and followPrice are Strings that toString leaves out, along with
     * shortProfit.
     */
    private String followAmount;
    private String ticketState;
    private String followPrice;
    /**
     * A float, unlike the double payAmount: 123456789.5f reads back as 1.23456792E8 because floats
     * carry about seven significant digits.
     */
    private float betAmount;
    private int betFrom;
    private long betId;
    private String betMode;
    private String declaration;
    private int followNumber;
    private String imageUrl;
    /**
     * An int here but a String in ChaseNumberListBean, so moving a value across needs
     * Integer.parseInt, which throws on non-digit text.
     */
    private int licenseId;
    private String reserved1;
    private double payAmount;
    private String recommendedDate;
    private String recommendedUser;
    /**
     * A long here, so a String id from DataGendanDetail must be parsed before it reaches the
     * setter, and Long.parseLong throws NumberFormatException on non-digit text.
     */
    private long recommendedUserId;
    private int singleAmount;
    private String stopFollowDate;
    private int storeId;
    /**
     * An int that reads 0 when never set, which is indistinguishable from a stored 0.
     */
    private int wasPassed;
    //追中率
    private String reserved2;
    //佣金比例
    private String commissionRate;
    private String reserved5;
    private String reserved6;
    //串过关类型
    private String orderType;
    //平均赔率每1元收益
    private String spValueStr;
    //平均赔率
    private double spValue;
    //单次命中率
    private String hitRate;
    //单次盈利金额
    private String shortWin;
    //短期盈利金额
    private String shortProfit;

    /**
     * shortProfit is the only field here whose accessors exist but which toString never prints.
     */
    public String getShortProfit() {
        return shortProfit;
    }

    public void setShortProfit(String shortProfit) {
        this.shortProfit = shortProfit;
    }

    public String getShortWin() {
        return shortWin;
    }

    public void setShortWin(String shortWin) {
        this.shortWin = shortWin;
    }

    public String getHitRate() {
        return hitRate;
    }

    public void setHitRate(String hitRate) {
        this.hitRate = hitRate;
    }

    /**
     * Returns only the double; spValueStr is stored separately, so setSpValue(2.5) leaves
     * getSpValueStr() returning whatever was set earlier, or null on a fresh object.
     */
    public double getSpValue() {
        return spValue;
    }

    public void setSpValue(double spValue) {
        this.spValue = spValue;
    }


    /**
     * The getter and setter for orderType are separated by the spValueStr accessors, but both act
     * on the same field.
     */
    public String getOrderType() {
        return orderType;
    }

    /**
     * The text form of the odds, set independently of spValue; nothing derives one field from the
     * other.
     */
    public String getSpValueStr() {
        return spValueStr;
    }

    public void setSpValueStr(String spValueStr) {
        this.spValueStr = spValueStr;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getFollowAmount() {
        return followAmount;
    }

    public void setFollowAmount(String followAmount) {
        this.followAmount = followAmount;
    }

    public String getTicketState() {
        return ticketState;
    }

    public void setTicketState(String ticketState) {
        this.ticketState = ticketState;
    }

    public String getFollowPrice() {
        return followPrice;
    }

    public void setFollowPrice(String followPrice) {
        this.followPrice = followPrice;
    }

    /**
     * Prints 26 of the 30 fields and leaves out followAmount, ticketState, followPrice and
     * shortProfit. Strings are quoted and numbers are bare, so an unset object prints
     * hitRate='null' and spValue=0.0.
     */
    @Override
    public String toString() {
        return "DataGendanItem{" +
                "betAmount=" + betAmount +
                ", betFrom=" + betFrom +
                ", betId=" + betId +
                ", betMode='" + betMode + '\'' +
                ", declaration='" + declaration + '\'' +
                ", followNumber=" + followNumber +
                ", imageUrl='" + imageUrl + '\'' +
                ", licenseId=" + licenseId +
                ", reserved1='" + reserved1 + '\'' +
                ", payAmount=" + payAmount +
                ", recommendedDate='" + recommendedDate + '\'' +
                ", recommendedUser='" + recommendedUser + '\'' +
                ", recommendedUserId=" + recommendedUserId +
                ", singleAmount=" + singleAmount +
                ", shortWin='" + shortWin + '\'' +
                ", stopFollowDate='" + stopFollowDate + '\'' +
                ", storeId=" + storeId +
                ", wasPassed=" + wasPassed +
                ", reserved2='" + reserved2 + '\'' +
                ", commissionRate='" + commissionRate + '\'' +
                ", reserved5='" + reserved5 + '\'' +
                ", reserved6='" + reserved6 + '\'' +
                ", orderType='" + orderType + '\'' +
                ", spValueStr='" + spValueStr + '\'' +
                ", spValue=" + spValue +
                ", hitRate='" + hitRate + '\'' +
                '}';
    }

    public float getBetAmount() {
        return betAmount;
    }

    public void setBetAmount(float betAmount) {
        this.betAmount = betAmount;
    }

    public int getBetFrom() {
        return betFrom;
    }

    public void setBetFrom(int betFrom) {
        this.betFrom = betFrom;
    }

    public long getBetId() {
        return betId;
    }

    public void setBetId(long betId) {
        this.betId = betId;
    }

    public String getBetMode() {
        return betMode;
    }

    public void setBetMode(String betMode) {
        this.betMode = betMode;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public int getFollowNumber() {
        return followNumber;
    }

    public void setFollowNumber(int followNumber) {
        this.followNumber = followNumber;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * An int, so the largest id it can hold is 2147483647; a larger value will not fit.
     */
    public int getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(int licenseId) {
        this.licenseId = licenseId;
    }

    public String getReserved1() {
        return reserved1;
    }

    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }

    /**
     * A double, so it keeps more precision than the float betAmount.
     */
    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public String getRecommendedDate() {
        return recommendedDate;
    }

    public void setRecommendedDate(String recommendedDate) {
        this.recommendedDate = recommendedDate;
    }

    /**
     * The accessors use a lowercase u (getRecommendeduser and setRecommendeduser) while the field
     * is recommendedUser, so bean-style tools see the property recommendeduser but field-based
     * tools see recommendedUser.
     */
    public String getRecommendeduser() {
        return recommendedUser;
    }

    public void setRecommendeduser(String recommendeduser) {
        this.recommendedUser = recommendeduser;
    }

    public long getRecommendedUserId() {
        return recommendedUserId;
    }

    /**
     * Accepts only a long, so an id held as text must be parsed by the caller first.
     */
    public void setRecommendedUserId(long recommendedUserId) {
        this.recommendedUserId = recommendedUserId;
    }

    public int getSingleAmount() {
        return singleAmount;
    }

    public void setSingleAmount(int singleAmount) {
        this.singleAmount = singleAmount;
    }

    public String getStopFollowDate() {
        return stopFollowDate;
    }

    public void setStopFollowDate(String stopFollowDate) {
        this.stopFollowDate = stopFollowDate;
    }

    /**
     * An int, whereas DataGuanzhuListItem holds storeId as a long.
     */
    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    /**
     * Returns the raw int; any meaning assigned to 0 versus other values lies with the callers.
     */
    public int getWasPassed() {
        return wasPassed;
    }

    public void setWasPassed(int wasPassed) {
        this.wasPassed = wasPassed;
    }

    public String getReserved2() {
        return reserved2;
    }

    public void setReserved2(String reserved2) {
        this.reserved2 = reserved2;
    }

    public String getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(String commissionRate) {
        this.commissionRate = commissionRate;
    }

    public String getReserved5() {
        return reserved5;
    }

    public void setReserved5(String reserved5) {
        this.reserved5 = reserved5;
    }

    public String getReserved6() {
        return reserved6;
    }

    public void setReserved6(String reserved6) {
        this.reserved6 = reserved6;
    }



}

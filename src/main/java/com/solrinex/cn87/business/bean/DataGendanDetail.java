/*
 * Mutable holder of seventeen fields with plain accessors and a toString that prints every one of
 * them. Amounts use three types: betAmount is a float, payAmount a double and singleAmount an int,
 * while commissionRate and the dates stay Strings that callers must parse before any arithmetic.
 * recommendedUserId is a String here, whereas DataGendanItem stores it as a long, so copying
 * between the two needs a conversion such as Long.parseLong, which throws NumberFormatException on
 * non-digit text.
 */
package com.solrinex.cn87.business.bean;

public class DataGendanDetail {

    private String orderType;
    /**
     * A float keeps about seven significant digits: 12345.678f prints as 12345.678, but
     * 123456789.5f rounds to the nearest representable value and prints as 1.23456792E8.
     */
    private float betAmount;
    private int betFrom;
    /**
     * A long id that toString prints unquoted, unlike the String fields.
     */
    private long betId;
    private String betMode;
    private String declaration;
    private int followNumber;
    private String reserved1;
    /**
     * A double, so it holds more digits than betAmount; for example, 123456789.5 survives here
     * exactly.
     */
    private double payAmount;
    private String recommendedDate;
    private String recommendeduser;
    /**
     * A String, so an empty string and null are distinct values, and equality needs equals.
     */
    private String recommendedUserId;
    private int singleAmount;
    private String stopFollowDate;
    private String betType;
    private String commissionRate;
    private String title;

    /**
     * Each String field is wrapped in single quotes and each number is left bare, so an unset
     * String prints as betMode='null' and an unset int prints as followNumber=0. orderType is
     * printed last although it is declared first, so the output order does not follow the
     * declaration order.
     */
    @Override
    public String toString() {
        return "DataGendanDetail{" +
                "betAmount=" + betAmount +
                ", betFrom=" + betFrom +
                ", betId=" + betId +
                ", betMode='" + betMode + '\'' +
                ", declaration='" + declaration + '\'' +
                ", followNumber=" + followNumber +
                ", reserved1='" + reserved1 + '\'' +
                ", payAmount=" + payAmount +
                ", recommendedDate='" + recommendedDate + '\'' +
                ", recommendeduser='" + recommendeduser + '\'' +
                ", recommendedUserId='" + recommendedUserId + '\'' +
                ", singleAmount=" + singleAmount +
                ", stopFollowDate='" + stopFollowDate + '\'' +
                ", betType='" + betType + '\'' +
                ", commissionRate='" + commissionRate + '\'' +
                ", title='" + title + '\'' +
                ", orderType='" + orderType + '\'' +
                '}';
    }

    /**
     * The first field declared, yet toString prints it last.
     */
    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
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

    public String getReserved1() {
        return reserved1;
    }

    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }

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
     * The lowercase u in recommendeduser produces getRecommendeduser, while recommendedUserId
     * keeps camel case, so bean-style tools see the property recommendeduser.
     */
    public String getRecommendeduser() {
        return recommendeduser;
    }

    public void setRecommendeduser(String recommendeduser) {
        this.recommendeduser = recommendeduser;
    }

    public String getRecommendedUserId() {
        return recommendedUserId;
    }

    public void setRecommendedUserId(String recommendedUserId) {
        this.recommendedUserId = recommendedUserId;
    }

    /**
     * An int, so fractional values can't be stored; setting 2.9 requires a cast that truncates it
     * to 2.
     */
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

    public String getBetType() {
        return betType;
    }

    public void setBetType(String betType) {
        this.betType = betType;
    }

    /**
     * Kept as text, so a value such as "5%" or "0.05" passes through unparsed.
     */
    public String getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(String commissionRate) {
        this.commissionRate = commissionRate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

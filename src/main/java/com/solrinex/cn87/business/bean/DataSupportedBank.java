/*
 * Holds one bank in the supported list: its card type code, its name and its logo url, with plain
 * getters and setters and no checks.
 */
package com.solrinex.cn87.business.bean;

/**
 * One bank that takes cards.
 */
public class DataSupportedBank {
    /**
     * No meaning is given here for other values, or for the 0 that an unset field reads as.
     */
    private int cardType; // 1 debit card, 2 credit card.
    private String bankName;
    private String imgUrl;

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}

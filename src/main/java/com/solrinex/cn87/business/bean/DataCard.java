/*
 * Holds only the bound card's number as a string, which stays null until set.
 */
package com.solrinex.cn87.business.bean;

/**
 * One bound withdrawal card.
 */
public class DataCard {
    private String bankCardNumber;

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }
}

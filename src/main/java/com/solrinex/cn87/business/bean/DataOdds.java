/*
 * Mutable holder for three average odds, kept as Strings. Arithmetic on them needs parsing, for
 * example with Double.parseDouble, which throws NumberFormatException on non-numeric text and
 * NullPointerException on null.
 */
package com.solrinex.cn87.business.bean;

public class DataOdds {
    private String avgFreeOdd;
    private String avgLoseOdd;
    private String avgWinOdd;

    public String getAvgWinOdd() {
        return avgWinOdd;
    }

    public void setAvgWinOdd(String avgWinOdd) {
        this.avgWinOdd = avgWinOdd;
    }

    public String getAvgLoseOdd() {
        return avgLoseOdd;
    }

    public void setAvgLoseOdd(String avgLoseOdd) {
        this.avgLoseOdd = avgLoseOdd;
    }

    public String getAvgFreeOdd() {
        return avgFreeOdd;
    }

    public void setAvgFreeOdd(String avgFreeOdd) {
        this.avgFreeOdd = avgFreeOdd;
    }
}

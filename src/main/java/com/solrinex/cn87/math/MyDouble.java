package com.solrinex.cn87.math;

/**
 * Mutable double holder; add changes the stored value and returns the new total.
 */
public class MyDouble {

    private double value;

    public MyDouble(double value){
        this.value = value;
    }

    public MyDouble(){
        this.value = 0.0D;
    }

    public void set(double value){
        this.value = value;
    }

    public double get(){
        return value;
    }

    public double add(double value){
        this.value += value;
        return this.value;
    }
}

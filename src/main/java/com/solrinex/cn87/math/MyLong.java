package com.solrinex.cn87.math;

/**
 * Mutable long holder; the int constructor widens its argument to long.
 */
public class MyLong {

    private long value;

    public MyLong(int value){
        this.value = value;
    }

    public MyLong(){
        this.value = 0L;
    }

    public void set(long value){
        this.value = value;
    }

    public long get(){
        return value;
    }

    public long add(long value){
        this.value += value;
        return this.value;
    }
}

/*
 * Request bean that holds two primitive ints, a multiple and an order amount; an unset field reads
 * as 0, not null.
 */
package com.solrinex.cn87.business.request;

public class GendanJoin extends Base {
    private int betMult;   //总倍数
    private int orderMoney;//订单金额

    public int getBetMult() {
        return betMult;
    }

    public void setBetMult(int betMult) {
        this.betMult = betMult;
    }

    public int getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(int orderMoney) {
        this.orderMoney = orderMoney;
    }
}

/*
 * Request bean that adds one boxed Double amount to Base; it is null until set.
 */
package com.solrinex.cn87.business.request;

public class EBao extends Base{
    Double money;//转账金额
    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }
}

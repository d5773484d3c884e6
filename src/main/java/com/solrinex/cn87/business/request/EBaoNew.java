/*
 * Request bean shaped like EBao, but it adds a direction flag held as a String, so callers compare
 * text values rather than numbers.
 */
package com.solrinex.cn87.business.request;

public class EBaoNew extends Base {
    Double money;//转账金额
    String direct;//转账方向( 0=入宝，1=出宝)

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }
}

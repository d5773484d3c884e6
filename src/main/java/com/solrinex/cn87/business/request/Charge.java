/*
 * Mutable request bean that carries an amount, a user id, a card-binding flag and a client IP on
 * top of Base, through plain getters and setters.
 */
package com.solrinex.cn87.business.request;

public class Charge extends Base {

    /**
     * This amount is held as a String, unlike the Double amounts in EBao and HemaiCreate.
     */
    String money;
    String hy_auth_uid;
    /**
     * This is a primitive int, so an unset flag reads as 0.
     */
    int isBindCard;
    String userIp;


    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getHy_auth_uid() {
        return hy_auth_uid;
    }

    public void setHy_auth_uid(String hy_auth_uid) {
        this.hy_auth_uid = hy_auth_uid;
    }

    public int getIsBindCard() {
        return isBindCard;
    }

    public void setIsBindCard(int isBindCard) {
        this.isBindCard = isBindCard;
    }

    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }
}

package com.solrinex.cn87.business.request;

/**
 * Asks for the share content of an order; type comes from Base.
 */
public class OrderShare extends Base {
    private String id; // 订单号

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

package com.solrinex.cn87.business.request;

/**
 * Looks up (or confirms) one Alipay transfer by its id.
 */
public class AlipayCheck extends Base {
    private String id; // 转账单号

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

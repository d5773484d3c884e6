/*
 * Unbind request: account goes in the body beside Base's common fields, left out while null.
 */
package com.solrinex.cn87.business.request;

public class AlipayUnbindAccount extends Base {
    private String account; // 支付宝账号

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}

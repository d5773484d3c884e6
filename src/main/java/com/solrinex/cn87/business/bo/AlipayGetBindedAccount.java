/*
 * Asks the accounts path for the bound Alipay accounts using only the common session fields. The
 * typed reply is not stored here, so callers read it from the data argument of their listener's
 * complete.
 */
package com.solrinex.cn87.business.bo;

public class AlipayGetBindedAccount extends Base<com.solrinex.cn87.business.request.Base, com.solrinex.cn87.business.response.AlipayGetBindedAccount> {
    public static AlipayGetBindedAccount mInstance = null;

    /**
     * One instance is created lazily and shared by all callers.
     */
    public static AlipayGetBindedAccount getInstance() {
        if (mInstance == null) {
            mInstance = new AlipayGetBindedAccount();
        }
        return mInstance;
    }

    @Override
    public com.solrinex.cn87.business.request.Base contentObject() {
        com.solrinex.cn87.business.request.Base obj = new com.solrinex.cn87.business.request.Base();
        initRequestData(obj);
        return obj;
    }

    @Override
    public void procReplyDataStore(com.solrinex.cn87.business.response.AlipayGetBindedAccount parseData, int success) {
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/user/alipay/accounts";
    }

    @Override
    public com.solrinex.cn87.business.response.AlipayGetBindedAccount parseObject() {
        return new com.solrinex.cn87.business.response.AlipayGetBindedAccount();
    }

}

/*
 * Posts a request with only the common session fields to the Alipay bind path and hands the parsed
 * reply to the listener unchanged, since procReplyDataStore stores nothing.
 */
package com.solrinex.cn87.business.bo;

public class Alipay extends Base<com.solrinex.cn87.business.request.Base, com.solrinex.cn87.business.response.Alipay> {
    public static Alipay mInstance = null;

    /**
     * Lazily creates one shared instance, so a listener set by one caller stays in place for the
     * next.
     */
    public static Alipay getInstance() {
        if (mInstance == null) {
            mInstance = new Alipay();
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
    public void procReplyDataStore(com.solrinex.cn87.business.response.Alipay parseData, int success) {
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/user/alipay/bindpay";
    }

    @Override
    public com.solrinex.cn87.business.response.Alipay parseObject() {
        return new com.solrinex.cn87.business.response.Alipay();
    }

}

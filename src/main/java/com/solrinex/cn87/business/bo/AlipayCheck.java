/*
 * Sends an id to the Alipay verification path and passes the reply to the listener without storing
 * it. AlipayCheckSubmit uses the same request and reply types but a different path.
 */
package com.solrinex.cn87.business.bo;

public class AlipayCheck extends Base<com.solrinex.cn87.business.request.AlipayCheck, com.solrinex.cn87.business.response.AlipayCheck> {
    public static AlipayCheck mInstance = null;

    public static AlipayCheck getInstance() {
        if (mInstance == null) {
            mInstance = new AlipayCheck();
        }
        return mInstance;
    }

    /**
     * Lives on the shared instance, so the last id given to setParams is sent by every later
     * request until it is replaced.
     */
    private String mId = "";

    public AlipayCheck setParams(String id) {
        mId = id;
        return this;
    }


    @Override
    public com.solrinex.cn87.business.request.AlipayCheck contentObject() {
        com.solrinex.cn87.business.request.AlipayCheck obj = new com.solrinex.cn87.business.request.AlipayCheck();
        initRequestData(obj);
        obj.setId(mId);
        return obj;
    }

    @Override
    public void procReplyDataStore(com.solrinex.cn87.business.response.AlipayCheck parseData, int success) {
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/verification/zfb";
    }

    @Override
    public com.solrinex.cn87.business.response.AlipayCheck parseObject() {
        return new com.solrinex.cn87.business.response.AlipayCheck();
    }

}

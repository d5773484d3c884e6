/*
 * Submits an id to the Alipay handling path, using the same request and reply types as
 * AlipayCheck. The reply is not stored and reaches the caller only through the listener.
 */
package com.solrinex.cn87.business.bo;

public class AlipayCheckSubmit extends Base<com.solrinex.cn87.business.request.AlipayCheck, com.solrinex.cn87.business.response.AlipayCheck> {

    public static AlipayCheckSubmit mInstance = null;

    public static AlipayCheckSubmit getInstance() {
        if (mInstance == null) {
            mInstance = new AlipayCheckSubmit();
        }
        return mInstance;
    }

    private String mId = "";

    /**
     * Returns this so the call can be chained. The id stays on the shared instance and is sent
     * again by any later request until it is replaced.
     */
    public AlipayCheckSubmit setParams(String id) {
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
        return super.getUrl() + "/handle/zfb";
    }

    @Override
    public com.solrinex.cn87.business.response.AlipayCheck parseObject() {
        return new com.solrinex.cn87.business.response.AlipayCheck();
    }

}

/*
 * Posts a bet id to the self-cancellation path using the base request type and expects only a
 * status and message back. Base.complete turns these into SERVER_ERROR or NET_SUCCESS, and nothing
 * is stored.
 */
package com.solrinex.cn87.business.bo;

public class CancelOrder extends Base<com.solrinex.cn87.business.request.Base, com.solrinex.cn87.business.response.Base> {
    public static CancelOrder mInstance = null;

    public static CancelOrder getInstance() {
        if (mInstance == null) {
            mInstance = new CancelOrder();
        }
        return mInstance;
    }


    /**
     * Starts as null. On the shared instance it keeps the last id passed to setParams for every
     * later request.
     */
    private String mBetId;

    public CancelOrder setParams(String betId) {
        this.mBetId = betId;
        return this;
    }

    @Override
    public com.solrinex.cn87.business.request.Base contentObject() {
        com.solrinex.cn87.business.request.Base obj = new com.solrinex.cn87.business.request.Base();
        initRequestData(obj);
        obj.setBetId(mBetId);
        return obj;
    }

    @Override
    public void procReplyDataStore(com.solrinex.cn87.business.response.Base parseData, int success) {

    }

    @Override
    public String getUrl() {

        return super.getUrl()+"/selfCancellation";
    }

    @Override
    public com.solrinex.cn87.business.response.Base parseObject() {
        return new com.solrinex.cn87.business.response.Base();
    }

}

/*
 * Posts an account to the unbind path and expects only the base reply type. Base.complete reads
 * that type's status to choose between SERVER_ERROR and NET_SUCCESS; nothing is stored.
 */
package com.solrinex.cn87.business.bo;

public class AlipayUnbindAccount extends Base<com.solrinex.cn87.business.request.AlipayUnbindAccount, com.solrinex.cn87.business.response.Base> {
    public static AlipayUnbindAccount mInstance = null;

    public static AlipayUnbindAccount getInstance() {
        if (mInstance == null) {
            mInstance = new AlipayUnbindAccount();
        }
        return mInstance;
    }

    /**
     * Copied into each request that contentObject builds. On the shared instance it keeps the last
     * value passed to setParams.
     */
    private String mAccount = "";

    public AlipayUnbindAccount setParams(String account) {
        mAccount = account;
        return this;
    }

    @Override
    public com.solrinex.cn87.business.request.AlipayUnbindAccount contentObject() {
        com.solrinex.cn87.business.request.AlipayUnbindAccount obj = new com.solrinex.cn87.business.request.AlipayUnbindAccount();
        initRequestData(obj);
        obj.setAccount(mAccount);
        return obj;
    }

    @Override
    public void procReplyDataStore(com.solrinex.cn87.business.response.Base parseData, int success) {
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/user/alipay/unbind";
    }

    @Override
    public com.solrinex.cn87.business.response.Base parseObject() {
        return new com.solrinex.cn87.business.response.Base();
    }

}

/*
 * Creates a payment order through /upay/orderPrecreate for an amount and a pay-way code. setParams
 * stores both, and contentObject builds the request from them plus the station id and user name
 * read from Config, choosing the order subject from the code. setParams must run first, because
 * mType is read with equals.
 */
package com.solrinex.cn87.business.bo;

import com.solrinex.cn87.utils.Config;

public class ShouQianBa extends Base<com.solrinex.cn87.business.request.ShouQianBa, com.solrinex.cn87.business.response.ShouQianBa>
{
    /**
     * Pay-way codes accepted by setParams and sent unchanged as payWay.
     */
    public final static String TYPE_ALIPAY = "1";
    public final static String TYPE_WEIXIN = "3";
    public final static String TYPE_QQ = "6";
    

    public static ShouQianBa mInstance = null;
    private String mMoney = null;
    private String mType = null;

    static public ShouQianBa getInstance() {
        if (mInstance == null) {
            mInstance = new ShouQianBa();
        }
        return mInstance;
    }

    public ShouQianBa setParams(String money, String type) {
        mMoney = money;
        mType = type;
        return this;
    }
    
    public String getType() {
        return mType;
    }
    
    public com.solrinex.cn87.business.request.ShouQianBa contentObject() {
        com.solrinex.cn87.business.request.ShouQianBa obj = new com.solrinex.cn87.business.request.ShouQianBa();
        initRequestData(obj);
        obj.setTotalAmount(mMoney);
        obj.setShopId(Config.getStationId());
        obj.setPayWay(mType);
        // TYPE_ALIPAY and TYPE_WEIXIN each get their own subject. Any other code, not only
        // TYPE_QQ, gets the third subject.
        obj.setSubject(mType.equals(TYPE_ALIPAY)? "支付宝充值" : (mType.equals(TYPE_WEIXIN)?"微信充值":"QQ钱包"));
        obj.setOperator(Config.readUserName());
        return obj;
    }
    
    public void procReplyDataStore(com.solrinex.cn87.business.response.ShouQianBa parseData, int success) {

    }

    public String getUrl()
    {
        return super.getUrl() + "/upay/orderPrecreate";
    }
    public com.solrinex.cn87.business.response.ShouQianBa parseObject()
    {
        return new com.solrinex.cn87.business.response.ShouQianBa();
    }

}

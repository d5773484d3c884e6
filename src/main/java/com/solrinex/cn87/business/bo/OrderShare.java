/*
 * Requests sharing of an order through /user/share_lottery, sending the stored order id as the
 * request id together with a type. Two setParams overloads feed contentObject. The one-argument
 * form fixes the type at "1", and the two-argument form takes the type from the caller.
 */
package com.solrinex.cn87.business.bo;

public class OrderShare extends Base<com.solrinex.cn87.business.request.OrderShare, com.solrinex.cn87.business.response.OrderShare>
{
    public static OrderShare mInstance = null;
    private String mOrderId = null;
    private String mType = null;

    static public OrderShare getInstance() {
        if (mInstance == null) {
            mInstance = new OrderShare();
        }
        return mInstance;
    }

    /**
     * Each call resets the type, so a type set by the two-argument overload does not carry over to
     * a later one-argument call.
     */
    public OrderShare setParams(String orderId) {
      mOrderId = orderId;
      mType = "1";
      return this;
    }

    public OrderShare setParams(String orderId, String type) {
        mOrderId = orderId;
        mType = type;
        return this;
    }

    public com.solrinex.cn87.business.request.OrderShare contentObject() {
        com.solrinex.cn87.business.request.OrderShare obj = new com.solrinex.cn87.business.request.OrderShare();
        initRequestData(obj);
        obj.setId(mOrderId);
        obj.setType(mType);
        return obj;
    }
    
    public void procReplyDataStore(com.solrinex.cn87.business.response.OrderShare parseData, int success) {

    }

    public String getUrl()
    {
        return super.getUrl() + "/user/share_lottery";
    }
    public com.solrinex.cn87.business.response.OrderShare parseObject()
    {
        return new com.solrinex.cn87.business.response.OrderShare();
    }

}

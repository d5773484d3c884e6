/*
 * Requests an order's title data from /user/jc_order_title for the order id stored by setParams,
 * and uses the reply as parsed. contentObject reads the shared instance's last order id, so
 * setParams must come first.
 */
package com.solrinex.cn87.business.bo;

public class Order extends Base<com.solrinex.cn87.business.request.Base, com.solrinex.cn87.business.response.Order>
{
    public static Order mInstance = null;
    /**
     * Holds the order id between setParams and contentObject. Because the instance is shared, the
     * id from the most recent call is the one sent.
     */
    private String mOrderId = null;

    static public Order getInstance() {
        if (mInstance == null) {
            mInstance = new Order();
        }
        return mInstance;
    }

    public Order setParams(String orderId) {
      mOrderId = orderId;
      return this;
    }

    public com.solrinex.cn87.business.request.Base contentObject() {
        com.solrinex.cn87.business.request.Base obj = new com.solrinex.cn87.business.request.Base();
        initRequestData(obj);
        obj.setOrderId(mOrderId);
        return obj;
    }
    
    public void procReplyDataStore(com.solrinex.cn87.business.response.Order parseData, int success) {

    }

    public String getUrl()
    {
        return super.getUrl() + "/user/jc_order_title";
    }
    public com.solrinex.cn87.business.response.Order parseObject()
    {
        return new com.solrinex.cn87.business.response.Order();
    }

}

/*
 * Sends either a pay or a cancel request for one order, chosen by the flag given to setParams.
 * setParams stores the order id, the flag and the channel, which contentObject and getUrl then
 * read, so it must run before either of them. Both endpoints receive the same request body.
 */
package com.solrinex.cn87.business.bo;

public class OrderPayOrCancel extends Base<com.solrinex.cn87.business.request.Base, com.solrinex.cn87.business.response.OrderPayOrCancel>
{
    public static OrderPayOrCancel mInstance = null;
    private String mOrderId = null;
    private boolean mIsPay;//true:pay, false:cancel
    private String mChannel = null;

    static public OrderPayOrCancel getInstance() {
        if (mInstance == null) {
            mInstance = new OrderPayOrCancel();
        }
        return mInstance;
    }

    public OrderPayOrCancel setParams(String orderId, boolean isPay, int channel) {
      mOrderId = orderId;
      mIsPay = isPay;
      // The int channel is sent as its decimal string, so 2 becomes "2".
      mChannel = ""+channel;
      return this;
    }

    public com.solrinex.cn87.business.request.Base contentObject() {
        com.solrinex.cn87.business.request.Base obj = new com.solrinex.cn87.business.request.Base();
        initRequestData(obj);
        obj.setOrderId(mOrderId);
        obj.setChannel(mChannel);
        return obj;
    }
    
    public void procReplyDataStore(com.solrinex.cn87.business.response.OrderPayOrCancel parseData, int success) {

    }

    public String getUrl()
    {
        // The stored flag picks the endpoint: true goes to /order/pay and false to /order/cancel.
        return mIsPay? (super.getUrl()+"/order/pay") : (super.getUrl()+"/order/cancel");
    }
    public com.solrinex.cn87.business.response.OrderPayOrCancel parseObject()
    {
        return new com.solrinex.cn87.business.response.OrderPayOrCancel();
    }

}

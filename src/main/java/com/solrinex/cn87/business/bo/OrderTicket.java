/*
 * Fetches one page of an order's detail entries from /user/jc_order_details. setParams stores the
 * order id, page number and page size as strings, and contentObject copies all three onto a base
 * request. setParams must therefore run before each request on the shared instance.
 */
package com.solrinex.cn87.business.bo;

public class OrderTicket extends Base<com.solrinex.cn87.business.request.Base, com.solrinex.cn87.business.response.OrderTicket>
{
    public static OrderTicket mInstance = null;
    private String mOrderId = null;
    private String mPageNo = null;
    private String mPageSize = null;

    static public OrderTicket getInstance() {
        if (mInstance == null) {
            mInstance = new OrderTicket();
        }
        return mInstance;
    }

    /**
     * Page values pass through unchanged as strings, with no range or null check here.
     */
    public OrderTicket setParams(String orderId, String pageNo, String pageSize) {
      mOrderId = orderId;
      mPageNo = pageNo;
      mPageSize = pageSize;
      return this;
    }

    public com.solrinex.cn87.business.request.Base contentObject() {
        com.solrinex.cn87.business.request.Base obj = new com.solrinex.cn87.business.request.Base();
        initRequestData(obj);
        obj.setOrderId(mOrderId);
        obj.setPageNo(mPageNo);
        obj.setPageSize(mPageSize);
        return obj;
    }
    
    public void procReplyDataStore(com.solrinex.cn87.business.response.OrderTicket parseData, int success) {

    }

    public String getUrl()
    {
        return super.getUrl() + "/user/jc_order_details";
    }
    public com.solrinex.cn87.business.response.OrderTicket parseObject()
    {
        return new com.solrinex.cn87.business.response.OrderTicket();
    }

}

/*
 * Requests one page of the recommended-order profit list from
 * /recommendedOrder/recommendedProfitList. setParams takes only the page number and fixes the page
 * size at "30". contentObject copies both onto a base request, and the reply is used as parsed.
 */
package com.solrinex.cn87.business.bo;

public class ShiliList extends Base<com.solrinex.cn87.business.request.Base, com.solrinex.cn87.business.response.ShiliList>
{
    public static ShiliList mInstance = null;
    private String mPageNo = null;
    private String mPageSize = null;

    static public ShiliList getInstance() {
        if (mInstance == null) {
            mInstance = new ShiliList();
        }
        return mInstance;
    }

    public ShiliList setParams(String pageNo) {
      mPageNo = pageNo;
      // Every page asks for 30 entries, and callers have no way to change this.
      mPageSize = "30";
      return this;
    }

    public com.solrinex.cn87.business.request.Base contentObject() {
        com.solrinex.cn87.business.request.Base obj = new com.solrinex.cn87.business.request.Base();
        initRequestData(obj);
        obj.setPageNo(mPageNo);
        obj.setPageSize(mPageSize);
        return obj;
    }
    
    public void procReplyDataStore(com.solrinex.cn87.business.response.ShiliList parseData, int success) {
  
    }

    public String getUrl()
    {
        return super.getUrl() + "/recommendedOrder/recommendedProfitList";
    }
    public com.solrinex.cn87.business.response.ShiliList parseObject()
    {
        return new com.solrinex.cn87.business.response.ShiliList();
    }

}

/*
 * Reports a share to /actvity/addDrawTimes with the id stored by setParams and parses the reply
 * into the generic response Base, which is left as parsed. setParams must run before contentObject
 * on the shared instance.
 */
package com.solrinex.cn87.business.bo;

public class ShareResponse extends Base<com.solrinex.cn87.business.request.ShareResponse, com.solrinex.cn87.business.response.Base>
{
    public static ShareResponse mInstance = null;
    private String mId = null;

    static public ShareResponse getInstance() {
        if (mInstance == null) {
            mInstance = new ShareResponse();
        }
        return mInstance;
    }

    public ShareResponse setParams(String id) {
      mId = id;
      return this;
    }

    public com.solrinex.cn87.business.request.ShareResponse contentObject() {
        com.solrinex.cn87.business.request.ShareResponse obj = new com.solrinex.cn87.business.request.ShareResponse();
        initRequestData(obj);
        // The id is the only field this method adds beyond those set by initRequestData.
        obj.setId(mId);
        return obj;
    }
    
    public void procReplyDataStore(com.solrinex.cn87.business.response.Base parseData, int success) {

    }

    public String getUrl()
    {
        return super.getUrl() + "/actvity/addDrawTimes";
    }
    public com.solrinex.cn87.business.response.Base parseObject()
    {
        return new com.solrinex.cn87.business.response.Base();
    }

}

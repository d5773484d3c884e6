/*
 * Fetches details of one chat group. setParams stores the group id, contentObject sets it on a new
 * GroupInfo request after initRequestData, and getUrl appends the group-info path. The reply is
 * parsed into a GroupInfo response and nothing is stored locally.
 */
package com.solrinex.cn87.business.bo;

public class GroupInfo extends Base<com.solrinex.cn87.business.request.GroupInfo,com.solrinex.cn87.business.response.GroupInfo>{
	public static GroupInfo mInstance = null;
    private String mGid;
    
    public static GroupInfo getInstance() 
    { 
        if (mInstance == null) { 
            mInstance = new GroupInfo(); 
        } 
        return mInstance; 
    } 

    /**
     * Stores the id unchanged; it stays on the shared instance for later requests.
     */
    public GroupInfo setParams(String id)
    { 
        mGid = id;
        return this; 
    }
    @Override
    public com.solrinex.cn87.business.request.GroupInfo contentObject()
    { 
    	com.solrinex.cn87.business.request.GroupInfo obj = new com.solrinex.cn87.business.request.GroupInfo();
        this.initRequestData(obj);
        obj.setGid(mGid);
        return obj;
    }
	@Override
	public com.solrinex.cn87.business.response.GroupInfo parseObject() {
		return new com.solrinex.cn87.business.response.GroupInfo();
	}
	
	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.GroupInfo parseData, int success) {
		
	}
	
	@Override
	public String getUrl() {
		return super.getUrl()+"/chat/groupinfo";
	}
}

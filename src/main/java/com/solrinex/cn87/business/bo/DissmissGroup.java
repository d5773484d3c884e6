/*
 * Asks the server to dismiss a chat group by id. It reuses the GroupInfo request type with only
 * the group id set, expects a plain Base response, and keeps nothing from the reply.
 */
package com.solrinex.cn87.business.bo;

public class DissmissGroup extends Base<com.solrinex.cn87.business.request.GroupInfo,com.solrinex.cn87.business.response.Base>{
	public static DissmissGroup mInstance = null;
	private String mGid;
	public static DissmissGroup getInstance()
	{ 
		if (mInstance == null) { 
			mInstance = new DissmissGroup(); 
		} 
		return mInstance; 
	} 

	/**
	 * Stores the id unchanged; since the instance is shared, it stays set until the next call
	 * replaces it.
	 */
	public DissmissGroup setParams(String id)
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
	public com.solrinex.cn87.business.response.Base parseObject() {
		return new com.solrinex.cn87.business.response.Base();
	}

	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.Base parseData, int success) {
	}
	
	@Override
	public String getUrl() {
		return super.getUrl()+"/chat/dismissgroup";
	}
}

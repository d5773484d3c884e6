/*
 * Sends a request object that the caller has already built. setParams keeps that object,
 * contentObject passes it through initRequestData and returns it, and getUrl appends the create
 * path. Nothing from the reply is stored.
 */
package com.solrinex.cn87.business.bo;

/**
 * 创建合买
 *
 */
public class HemaiCreate extends Base<com.solrinex.cn87.business.request.HemaiCreate, com.solrinex.cn87.business.response.Base>{

	public static HemaiCreate mInstance = null;
	private com.solrinex.cn87.business.request.HemaiCreate mParams;
	
	public static HemaiCreate getInstance(){
		if(mInstance == null)
			mInstance = new HemaiCreate();
		return mInstance;
	}
	
	public HemaiCreate setParams(com.solrinex.cn87.business.request.HemaiCreate params){
		mParams = params;
		return this;
	}
	
	@Override
	public com.solrinex.cn87.business.request.HemaiCreate contentObject(){
		// The object from setParams is used as is, not copied, so whatever initRequestData sets on
		// it is also seen by the caller's object. mParams is null until setParams has been called.
		com.solrinex.cn87.business.request.HemaiCreate obj = mParams;
		initRequestData(obj);
		return obj;
	}
	
	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.Base parseData, int success){
		
	}
	
	@Override
	public String getUrl() {
		return super.getUrl() + "/lottery/hemai";
	}
	
	@Override
	public com.solrinex.cn87.business.response.Base parseObject() {
		return new com.solrinex.cn87.business.response.Base();
	}
	
}

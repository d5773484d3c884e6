package com.solrinex.cn87.business.bo;

/**
 * Takes no parameters. The request carries only the common data added by initRequestData.
 */
public class GuanzhuList extends Base<com.solrinex.cn87.business.request.Base,com.solrinex.cn87.business.response.GuanzhuList> {

	public static GuanzhuList mInstance = null;
	
	
	public static GuanzhuList getInstance(){
		if(mInstance == null)
			mInstance = new GuanzhuList();
		return mInstance;
	}
	
	/**
	 * Does nothing. It only returns the instance so calls can be chained.
	 */
	public GuanzhuList setParams() {
		return this;
	}
	
	@Override
	public com.solrinex.cn87.business.request.Base contentObject(){
		com.solrinex.cn87.business.request.Base obj = new com.solrinex.cn87.business.request.Base();
		initRequestData(obj);
		return obj;
	}
	
	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.GuanzhuList parseData, int success){

	}
	
	@Override
	public String getUrl() {
		return super.getUrl() + "/recommendedOrder/attentionList";
	}
	
	@Override
	public com.solrinex.cn87.business.response.GuanzhuList parseObject() {
		return new com.solrinex.cn87.business.response.GuanzhuList();
	}
}

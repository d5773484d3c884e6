/*
 * Requests one page of the attention list. setParams records the page number and fixes the page
 * size, and contentObject sends both as text in a plain base request after the common fields are
 * set. Nothing is kept from the reply.
 */
package com.solrinex.cn87.business.bo;

public class GuanzhuList extends Base<com.solrinex.cn87.business.request.Base,com.solrinex.cn87.business.response.GuanzhuList> {

	public static GuanzhuList mInstance = null;
	
	private String mPageNo;
	private String mPageSize;
	
	
	public static GuanzhuList getInstance(){
		if(mInstance == null)
			mInstance = new GuanzhuList();
		return mInstance;
	}
	
	public GuanzhuList setParams(String pagenum) {
		mPageNo = pagenum;
		// The size is not a parameter, so every page request asks for 30 entries whatever page
		// number is passed.
		mPageSize = "30";
		return this;
	}
	
	@Override
	public com.solrinex.cn87.business.request.Base contentObject(){
		com.solrinex.cn87.business.request.Base obj = new com.solrinex.cn87.business.request.Base();
		initRequestData(obj);
		obj.setPageNo(mPageNo);
		obj.setPageSize(mPageSize);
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

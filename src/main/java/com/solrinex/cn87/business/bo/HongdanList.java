/*
 * Requests one page of the hit-ratio list. setParams stores the page number and fixes the page
 * size, and contentObject sends both in a plain base request after the common fields are set.
 * Nothing is stored from the reply.
 */
package com.solrinex.cn87.business.bo;

public class HongdanList extends Base<com.solrinex.cn87.business.request.Base, com.solrinex.cn87.business.response.HongdanList>{

	public static HongdanList mInstance = null;
	
	private String mPageNo;
	private String mPageSize;
	
	public static HongdanList getInstance(){
		if(mInstance == null)
			mInstance = new HongdanList();
		return mInstance;
	}
	
	public HongdanList setParams(String pagenum) {
		mPageNo = pagenum;
		// The size is not a parameter, so each page request asks for 30 entries.
		mPageSize = "30";
		return this;
	}
	
	@Override
	public com.solrinex.cn87.business.request.Base contentObject() {
		com.solrinex.cn87.business.request.Base obj = new com.solrinex.cn87.business.request.Base();
		initRequestData(obj);
		obj.setPageNo(mPageNo);
		obj.setPageSize(mPageSize);
		return obj;
	}
	
	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.HongdanList parseData, int success){

	}
	
	@Override
	public String getUrl() {
		return super.getUrl() + "/recommendedOrder/recommendedHitRatioList";
	}
	
	@Override
	public com.solrinex.cn87.business.response.HongdanList parseObject() {
		return new com.solrinex.cn87.business.response.HongdanList();
	}
}

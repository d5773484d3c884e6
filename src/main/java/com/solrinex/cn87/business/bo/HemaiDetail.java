/*
 * Fetches the details for one code id. setParams keeps the id on the shared instance, and
 * contentObject copies it into the codeid field of a new request after the common fields are set.
 * getUrl appends the details path. The reply is parsed into its own response type, and nothing
 * from it is stored locally.
 */
package com.solrinex.cn87.business.bo;

/**
 * 合买详情
 *
 */
public class HemaiDetail extends Base<com.solrinex.cn87.business.request.HemaiDetail, com.solrinex.cn87.business.response.HemaiDetail>{

	public static HemaiDetail mInstance = null;
	private String mParams;
	
	public static HemaiDetail getInstance(){
		if(mInstance == null)
			mInstance = new HemaiDetail();
		return mInstance;
	}
	
	public HemaiDetail setParams(String codeId){
		mParams = codeId;
		return this;
	}
	
	@Override
	public com.solrinex.cn87.business.request.HemaiDetail contentObject(){
		com.solrinex.cn87.business.request.HemaiDetail obj = new com.solrinex.cn87.business.request.HemaiDetail();
		initRequestData(obj);
		obj.setCodeid(mParams);
		return obj;
	}
	
	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.HemaiDetail parseData, int success){
		
	}
	
	@Override
	public String getUrl() {
		return super.getUrl() + "/lottery/hemai_details";
	}
	
	@Override
	public com.solrinex.cn87.business.response.HemaiDetail parseObject() {
		return new com.solrinex.cn87.business.response.HemaiDetail();
	}
}

/*
 * Builds the cancel call for one code id. setParams stores the id on the shared instance,
 * contentObject places it in the request's codeid field after the common fields are set, and
 * getUrl appends the cancel path. The reply is parsed into the plain base response, and nothing is
 * stored from it.
 */
package com.solrinex.cn87.business.bo;

/**
 * 取消合买
 *
 */
public class HemaiCancel extends Base<com.solrinex.cn87.business.request.HemaiCancel, com.solrinex.cn87.business.response.Base>{

	public static HemaiCancel mInstance = null;
	private String mParams;
	
	public static HemaiCancel getInstance(){
		if(mInstance == null)
			mInstance = new HemaiCancel();
		return mInstance;
	}
	
	public HemaiCancel setParams(String codeId){
		mParams = codeId;
		return this;
	}
	
	@Override
	public com.solrinex.cn87.business.request.HemaiCancel contentObject(){
		com.solrinex.cn87.business.request.HemaiCancel obj = new com.solrinex.cn87.business.request.HemaiCancel();
		initRequestData(obj);
		obj.setCodeid(mParams);
		return obj;
	}
	
	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.Base parseData, int success){
		
	}
	
	@Override
	public String getUrl() {
		return super.getUrl() + "/lottery/hemai_cancel";
	}
	
	@Override
	public com.solrinex.cn87.business.response.Base parseObject() {
		return new com.solrinex.cn87.business.response.Base();
	}
	
}

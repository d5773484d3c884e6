/*
 * Lists the users recorded for one code id. setParams keeps the id on the shared instance, and
 * contentObject places it in the codeid field of a new request after the common fields are set.
 * getUrl appends the buy-user path. The reply is parsed into its own response type, and nothing
 * from it is stored.
 */
package com.solrinex.cn87.business.bo;

/**
 * 参与合买人员列表
 *
 */
public class HemaiJoinedMember extends Base<com.solrinex.cn87.business.request.HemaiJoinedMember, com.solrinex.cn87.business.response.HemaiJoinedMember>{

	public static HemaiJoinedMember mInstance = null;
	private String mCodeId;

	public static HemaiJoinedMember getInstance(){
		if(mInstance == null)
			mInstance = new HemaiJoinedMember();
		return mInstance;
	}
	
	public HemaiJoinedMember setParams(String codeid){
		mCodeId = codeid;
		return this;
	}
	
	@Override
	public com.solrinex.cn87.business.request.HemaiJoinedMember contentObject(){
		com.solrinex.cn87.business.request.HemaiJoinedMember obj = new com.solrinex.cn87.business.request.HemaiJoinedMember();
		initRequestData(obj);
		obj.setCodeid(mCodeId);
		return obj;
	}
	
	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.HemaiJoinedMember parseData, int success){
		
	}
	
	@Override
	public String getUrl() {
		return super.getUrl() + "/lottery/hemai_buyuser";
	}
	
	@Override
	public com.solrinex.cn87.business.response.HemaiJoinedMember parseObject() {
		return new com.solrinex.cn87.business.response.HemaiJoinedMember();
	}

}

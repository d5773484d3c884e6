/*
 * Joins one code id with a count. setParams stores the id and an int, contentObject sends them as
 * codeid and joinnumber after the common fields are set, and getUrl appends the join path. The
 * reply uses the plain base response, and nothing from it is stored.
 */
package com.solrinex.cn87.business.bo;

/**
 * 参与合买
 *
 */
public class HemaiJoin extends Base<com.solrinex.cn87.business.request.HemaiJoin, com.solrinex.cn87.business.response.Base>{

	public static HemaiJoin mInstance = null;
	private String mCodeId;
	/**
	 * Kept as an int and set directly on the request's joinnumber field.
	 */
	private int mFen;
	
	public static HemaiJoin getInstance(){
		if(mInstance == null)
			mInstance = new HemaiJoin();
		return mInstance;
	}
	
	public HemaiJoin setParams(String codeId, int fen){
		mCodeId = codeId;
		mFen = fen;
		return this;
	}
	
	@Override
	public com.solrinex.cn87.business.request.HemaiJoin contentObject(){
		com.solrinex.cn87.business.request.HemaiJoin obj = new com.solrinex.cn87.business.request.HemaiJoin();
		initRequestData(obj);
		obj.setCodeid(mCodeId);
		obj.setJoinnumber(mFen);
		return obj;
	}
	
	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.Base parseData, int success){
		
	}
	
	@Override
	public String getUrl() {
		return super.getUrl() + "/lottery/hemai_join";
	}
	
	@Override
	public com.solrinex.cn87.business.response.Base parseObject() {
		return new com.solrinex.cn87.business.response.Base();
	}
	
}

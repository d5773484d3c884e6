/*
 * Requests a listing for a type and a number. setParams stores the type and turns the int into
 * text, and contentObject sends the two as the type and desc fields of a new request. getUrl
 * appends the shop-list path, and the reply is parsed but not stored.
 */
package com.solrinex.cn87.business.bo;

public class HemaiDating extends Base<com.solrinex.cn87.business.request.HemaiDating, com.solrinex.cn87.business.response.HemaiDating>{

	public static HemaiDating mInstance = null;
	
	private String mType;
	private String mDesc;
	
	public static HemaiDating getInstance(){
		if(mInstance == null)
			mInstance = new HemaiDating();
		return mInstance;
	}
	
	public HemaiDating setParams(String type, int multiple) {
		mType = type;
		// The int becomes its decimal text, so setParams("x", 5) sends desc "5".
		mDesc = multiple + "";
		return this;
	}
	
	@Override
	public com.solrinex.cn87.business.request.HemaiDating contentObject() {
		com.solrinex.cn87.business.request.HemaiDating obj = new com.solrinex.cn87.business.request.HemaiDating();
		initRequestData(obj);
		obj.setType(mType);
		obj.setDesc(mDesc);
		return obj;
	}
	
	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.HemaiDating parseData, int success){

	}
	
	@Override
	public String getUrl() {
		return super.getUrl() + "/lottery/hemai_shoplist";
	}
	
	@Override
	public com.solrinex.cn87.business.response.HemaiDating parseObject() {
		return new com.solrinex.cn87.business.response.HemaiDating();
	}


}

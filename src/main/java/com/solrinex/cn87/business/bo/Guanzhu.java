/*
 * Sends the attention call for one name. setParams keeps the name on the shared instance, and
 * contentObject puts it in the attention field of a new request after initRequestData runs. getUrl
 * appends the attention path. The reply is parsed into its own response type, but nothing from it
 * is stored.
 */
package com.solrinex.cn87.business.bo;

/**
 * 关注接口
 *
 */
public class Guanzhu extends Base<com.solrinex.cn87.business.request.Guanzhu, com.solrinex.cn87.business.response.Guanzhu>{

	public static Guanzhu mInstance = null;
	
	private String mAttention;
	
	public static Guanzhu getInstance(){
		if(mInstance == null)
			mInstance = new Guanzhu();
		return mInstance;
	}
	
	public Guanzhu setParams(String name) {
		mAttention = name;
		return this;
	}
	
	@Override
	public com.solrinex.cn87.business.request.Guanzhu contentObject() {
		com.solrinex.cn87.business.request.Guanzhu obj = new com.solrinex.cn87.business.request.Guanzhu();
		initRequestData(obj);
		obj.setAttention(mAttention);
		return obj;
	}
	
	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.Guanzhu parseData, int success){

	}
	
	@Override
	public String getUrl() {
		return super.getUrl() + "/recommendedOrder/attention";
	}
	
	@Override
	public com.solrinex.cn87.business.response.Guanzhu parseObject() {
		return new com.solrinex.cn87.business.response.Guanzhu();
	}

}

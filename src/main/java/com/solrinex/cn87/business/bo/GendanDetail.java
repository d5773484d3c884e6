/*
 * Loads the detail of one recommended order by bet id, sent on the generic Base request. getUrl
 * appends the order-detail path, and the reply is not stored locally.
 */
package com.solrinex.cn87.business.bo;

public class GendanDetail extends
		Base<com.solrinex.cn87.business.request.Base, com.solrinex.cn87.business.response.GendanDetail> {
	public static GendanDetail mInstance = null;
	private String mBetId;

	public static GendanDetail getInstance() {
		if (mInstance == null) {
			mInstance = new GendanDetail();
		}
		return mInstance;
	}

	/**
	 * The bet id persists on the shared singleton, so a later contentObject without a new
	 * setParams resends the previous id.
	 */
	public GendanDetail setParams(String betId) {
		mBetId = betId;
		return this;
	}

	@Override
	public com.solrinex.cn87.business.request.Base contentObject() {
		com.solrinex.cn87.business.request.Base obj = new com.solrinex.cn87.business.request.Base();
		this.initRequestData(obj);
		obj.setBetId(mBetId);
		return obj;
	}

	@Override
	public com.solrinex.cn87.business.response.GendanDetail parseObject() {
		return new com.solrinex.cn87.business.response.GendanDetail();
	}

	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.GendanDetail parseData,
			int success) {

	}
	
	@Override
	public String getUrl() {
		return super.getUrl() + "/recommendedOrder/recommendedOrderDetail";
	}
	
}

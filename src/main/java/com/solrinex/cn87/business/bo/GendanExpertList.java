/*
 * Requests one page of the recommended-win people list with a page number, a fixed page size, a
 * user id and a key. contentObject copies these onto a generic Base request.
 */
package com.solrinex.cn87.business.bo;

public class GendanExpertList extends
		Base<com.solrinex.cn87.business.request.Base, com.solrinex.cn87.business.response.GendanExpertList> {
	public static GendanExpertList mInstance = null;
	private String mPageNo;
	private String mPageSize;
	private long mUserId;
	private String mKey;

	public static GendanExpertList getInstance() {
		if (mInstance == null) {
			mInstance = new GendanExpertList();
		}
		return mInstance;
	}

	public GendanExpertList setParams(String pageNo,long userId,String key) {
		mPageNo = pageNo;
		// Page size is fixed to the string "30", whatever the caller wants.
		mPageSize = 30 + "";
		mUserId = userId;
		mKey = key;
		return this;
	}

	@Override
	public com.solrinex.cn87.business.request.Base contentObject() {
		com.solrinex.cn87.business.request.Base obj = new com.solrinex.cn87.business.request.Base();
		this.initRequestData(obj);
		obj.setPageNo(mPageNo);
		obj.setPageSize(mPageSize);
		obj.setKey(mKey);
		obj.setUserId(mUserId);
		// The licence id is always set to an empty string here and is not taken from any
		// parameter.
		obj.setLicenseId("");
		return obj;
	}

	@Override
	public com.solrinex.cn87.business.response.GendanExpertList parseObject() {
		return new com.solrinex.cn87.business.response.GendanExpertList();
	}

	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.GendanExpertList parseData,
			int success) {

	}
	
	@Override
	public String getUrl() {
		return super.getUrl() + "/recommendedOrder/recommendWinPeople";
	}
	
}

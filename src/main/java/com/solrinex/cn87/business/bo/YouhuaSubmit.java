/*
 * Submits an order to /order/bonusoptsubmit. setParams stores eight values on the shared instance,
 * and contentObject copies them into a new request with an empty rqDesc. Replies are parsed into
 * the same response type as plain order submission, and nothing from them is stored.
 */
package com.solrinex.cn87.business.bo;

public class YouhuaSubmit extends
		Base<com.solrinex.cn87.business.request.YouhuaSubmit, com.solrinex.cn87.business.response.Submit>
{
	private String mBetCode;
	private String mBetDetailDesc;
	private String mDcOdds;
	private String mMultiples;
	private int mType;
	private int mBetPrice;
	private String mOpType;
	private String mExpectBonus;
	private String mReserved9;
	private String mBetNum;
	public static YouhuaSubmit mInstance = null;

	public static YouhuaSubmit getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new YouhuaSubmit();
		}
		return mInstance;
	}

	/**
	 * Every call overwrites all eight fields, so nothing carries over from an earlier submission.
	 * The two parameter pairs come in a different order than their fields are assigned.
	 */
	public YouhuaSubmit setParams(String betCode, String dcOdds, String betDetailDesc,
			String multiples, int type, int betprice, String expectBonus, String reserved9)
	{
		mBetCode = betCode;
		mBetDetailDesc = betDetailDesc;
		mDcOdds = dcOdds;
		mMultiples = multiples;
		mType = type;
		mBetPrice = betprice;
		mExpectBonus = expectBonus;
		mReserved9 = reserved9;
		return this;
	}

	@Override
	public com.solrinex.cn87.business.request.YouhuaSubmit contentObject()
	{
		com.solrinex.cn87.business.request.YouhuaSubmit obj = new com.solrinex.cn87.business.request.YouhuaSubmit();
		initRequestData(obj);
		obj.setBetCode(mBetCode);
		obj.setBetDetailDesc(mBetDetailDesc);
		obj.setDcOdds(mDcOdds);
		obj.setMultiples(mMultiples);
		// The type is sent as its decimal text, e.g. 3 becomes "3", while the price stays a
		// number.
		obj.setType("" + mType);
		obj.setBetPrice(mBetPrice);
		// rqDesc is always sent as an empty string; no parameter sets it.
		obj.setRqDesc("");
		// Unlike Submit, these two are set even when null or empty.
		obj.setExpectBonus(mExpectBonus);
		obj.setReserved9(mReserved9);
		return obj;
	}

	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.Submit parseData,
			int success)
	{

	}

	@Override
	public String getUrl()
	{
		return super.getUrl() + "/order/bonusoptsubmit";
	}

	@Override
	public com.solrinex.cn87.business.response.Submit parseObject()
	{
		return new com.solrinex.cn87.business.response.Submit();
	}
}

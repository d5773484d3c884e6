/*
 * Builds the order-submission request. A caller sets the bet fields on the shared instance with
 * setParams, then contentObject copies them into a new request object sent to the base URL plus
 * /order/submit. The reply is parsed into the empty response from parseObject, and
 * procReplyDataStore keeps nothing from it.
 */
package com.solrinex.cn87.business.bo;

public class Submit extends
		Base<com.solrinex.cn87.business.request.Submit, com.solrinex.cn87.business.response.Submit>
{
	private String mBetCode;
	private int mIsadd;
	private String mIssue;
	private int mMultiple;
	private int mType;
	private String mExpectBonus;
	private String reserved9;
	public static Submit mInstance = null;

	/**
	 * Creates the shared instance on first call. Later calls return the same object, so each
	 * setParams overwrites what the previous caller left.
	 */
	public static Submit getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new Submit();
		}
		return mInstance;
	}

	public Submit setParams(String betCode, int isAdd, String issue, int multiple, int type)
	{
		mBetCode = betCode;
		mIsadd = isAdd;
		mIssue = issue;
		mMultiple = multiple;
		mType = type;
		// The short form clears the two optional fields so values from an earlier seven-argument
		// call are not sent again with this request.
		mExpectBonus = null;
		reserved9 = null;
		return this;
	}

	public Submit setParams(String betCode, int isAdd, String issue, int multiple, int type,
			String expectBonus, String reserved)
	{
		// Delegates first and assigns the extras afterwards, because the five-argument form clears
		// them.
		setParams(betCode, isAdd, issue, multiple, type);
		mExpectBonus = expectBonus;
		reserved9 = reserved;
		return this;
	}

	@Override
	public com.solrinex.cn87.business.request.Submit contentObject()
	{
		com.solrinex.cn87.business.request.Submit obj = new com.solrinex.cn87.business.request.Submit();
		initRequestData(obj);
		obj.setBetCode(mBetCode);
		obj.setIsadd(mIsadd);
		obj.setIssue(mIssue);
		obj.setMultiple(mMultiple);
		// The type is sent as its decimal text, e.g. 2 becomes "2".
		obj.setType("" + mType);
		// A null or empty reserved9 or expectBonus is not set on the request at all.
		if (reserved9 != null && reserved9.length() > 0)
			obj.setReserved9(reserved9);
		if (mExpectBonus != null && mExpectBonus.length() > 0)
		{
			obj.setExpectBonus(mExpectBonus);
		}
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
		return super.getUrl() + "/order/submit";
	}

	@Override
	public com.solrinex.cn87.business.response.Submit parseObject()
	{
		return new com.solrinex.cn87.business.response.Submit();
	}
}

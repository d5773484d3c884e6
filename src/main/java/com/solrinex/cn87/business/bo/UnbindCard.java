/*
 * Sends an unbind-card request carrying the card id and auth id. The boolean given with them is
 * not sent; it only picks the endpoint, /yb/unbind_card when true and /user/heepay/unbindbankcard
 * when false. The reply is parsed into a plain base response and not stored.
 */
package com.solrinex.cn87.business.bo;

public class UnbindCard
		extends
		Base<com.solrinex.cn87.business.request.UnbindCard, com.solrinex.cn87.business.response.Base>
{
	public static UnbindCard mInstance = null;

	private long mId;
	private String mAuthId;
	/**
	 * Starts false, so the heepay path is used until setParams sets it. On the shared instance it
	 * keeps the last value passed.
	 */
	private boolean mIsEbao = false;

	public static UnbindCard getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new UnbindCard();
		}
		return mInstance;
	}

	public UnbindCard setParams(long id, String Uauth_id, boolean isYab)
	{
		mId = id;
		mAuthId = Uauth_id;
		mIsEbao = isYab;
		return this;
	}

	@Override
	public com.solrinex.cn87.business.request.UnbindCard contentObject()
	{
		com.solrinex.cn87.business.request.UnbindCard obj = new com.solrinex.cn87.business.request.UnbindCard();
		initRequestData(obj);
		obj.setId(mId);
		obj.setAuthId(mAuthId);
		return obj;
	}

	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.Base parseData, int success)
	{
	}

	@Override
	public String getUrl()
	{
		// Read when the URL is built, so it must be set by setParams before the request goes out.
		return super.getUrl() + (mIsEbao ? "/yb/unbind_card" : "/user/heepay/unbindbankcard");
	}

	@Override
	public com.solrinex.cn87.business.response.Base parseObject()
	{
		return new com.solrinex.cn87.business.response.Base();
	}
}

/*
 * Binds a withdrawal card. setParams stores the card text, and contentObject sends it as the
 * userBank field. Unlike the Base subclasses here, the URL comes from the BaseNew parent's
 * getUrlNew plus /withdraw/bindcard. The reply is a plain base response and nothing from it is
 * stored.
 */
package com.solrinex.cn87.business.bo;

public class WithdrawBindcard
		extends
		BaseNew<com.solrinex.cn87.business.request.WithdrawBindcard, com.solrinex.cn87.business.response.Base>
{
	public static WithdrawBindcard mInstance = null;

	private String mCard;

	public static WithdrawBindcard getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new WithdrawBindcard();
		}
		return mInstance;
	}

	public WithdrawBindcard setParams(String card)
	{
		// Kept on the shared instance until the next call, so a later request without setParams
		// resends this card.
		mCard = card;
		return this;
	}

	@Override
	public com.solrinex.cn87.business.request.WithdrawBindcard contentObject()
	{
		com.solrinex.cn87.business.request.WithdrawBindcard obj = new com.solrinex.cn87.business.request.WithdrawBindcard();
		initRequestData(obj);
		obj.setUserBank(mCard);
		return obj;
	}

	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.Base parseData, int success)
	{
	}

	@Override
	public String getUrlNew()
	{
		return super.getUrlNew() + "/withdraw/bindcard";
	}

	@Override
	public com.solrinex.cn87.business.response.Base parseObject()
	{
		return new com.solrinex.cn87.business.response.Base();
	}
}

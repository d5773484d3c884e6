/*
 * Fetches the user's withdrawal cards from /withdraw/getcard, sending only the common request
 * data. On a successful reply, the data string, a JSON array, is converted with fastjson into
 * DataCard objects. That list is set on the response for callers to read.
 */
package com.solrinex.cn87.business.bo;

import com.alibaba.fastjson.JSON;
import com.solrinex.cn87.business.bean.DataCard;

import java.util.List;

public class WithdrawGetcard
		extends
		Base<com.solrinex.cn87.business.request.Base, com.solrinex.cn87.business.response.WithdrawGetcard>
{
	public static WithdrawGetcard mInstance = null;

	public static WithdrawGetcard getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new WithdrawGetcard();
		}
		return mInstance;
	}

	@Override
	public com.solrinex.cn87.business.request.Base contentObject()
	{
		com.solrinex.cn87.business.request.Base obj = new com.solrinex.cn87.business.request.Base();
		initRequestData(obj);
		return obj;
	}

	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.WithdrawGetcard parseData,
			int success)
	{
		// Only NET_SUCCESS fills the card list. Other codes leave it unset on parseData.
		if (success == NET_SUCCESS)
		{
			String d = parseData.getData();
			// Each array element maps to one DataCard, so "[]" gives an empty list. Text that is
			// not a JSON array makes fastjson throw here.
			List<DataCard> dc = JSON.parseArray(d, DataCard.class);
			parseData.setCard(dc);
		}
	}

	@Override
	public String getUrl()
	{
		return super.getUrl() + "/withdraw/getcard";
	}

	@Override
	public com.solrinex.cn87.business.response.WithdrawGetcard parseObject()
	{
		return new com.solrinex.cn87.business.response.WithdrawGetcard();
	}

}

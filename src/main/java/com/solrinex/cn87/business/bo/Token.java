/*
 * Requests a chat token. setParams stores the token and rcuserid on the shared instance, and
 * contentObject sends them to the base URL plus /rongcloud/token. On a successful reply, the
 * rctoken in the reply data is saved into Config for the rest of the app to read.
 */
package com.solrinex.cn87.business.bo;

import com.solrinex.cn87.business.bean.DataToken;
import com.solrinex.cn87.utils.Config;

public class Token extends
		Base<com.solrinex.cn87.business.request.Token, com.solrinex.cn87.business.response.Token>
{
	public static Token mInstance = null;
	private String mToken;
	private String mRcuserid;

	public static Token getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new Token();
		}
		return mInstance;
	}

	/**
	 * The values stay on the shared instance, so any later request built without calling this
	 * again sends the same pair.
	 */
	public Token setParams(String token, String rcuserid)
	{
		mToken = token;
		mRcuserid = rcuserid;
		return this;
	}

	@Override
	public com.solrinex.cn87.business.request.Token contentObject()
	{
		com.solrinex.cn87.business.request.Token obj = new com.solrinex.cn87.business.request.Token();
		initRequestData(obj);
		obj.setToken(mToken);
		obj.setRcuserid(mRcuserid);
		return obj;
	}

	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.Token parseData,
			int success)
	{
		// Only NET_SUCCESS stores anything. The returned rctoken is kept in Config, and other
		// codes leave the stored token unchanged.
		if (success == NET_SUCCESS)
		{

			DataToken data = parseData.getData();

			// Overwrites whatever token Config held before with the one from this reply.
			Config.setRcToken(data.getRctoken());
		}
	}

	@Override
	public String getUrl()
	{
		return super.getUrl() + "/rongcloud/token";
	}

	@Override
	public com.solrinex.cn87.business.response.Token parseObject()
	{
		return new com.solrinex.cn87.business.response.Token();
	}
}

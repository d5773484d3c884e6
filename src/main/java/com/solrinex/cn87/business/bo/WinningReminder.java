/*
 * Requests the winning reminders from /bonuscash/bonusremind with only the common request data.
 * The reply is parsed into its own response type, and nothing from it is stored here.
 */
package com.solrinex.cn87.business.bo;

public class WinningReminder extends
		Base<com.solrinex.cn87.business.request.Base, com.solrinex.cn87.business.response.WinningReminder>
{
	private String mType;
	private String mDesc;
	public static WinningReminder mInstance = null;

	public static WinningReminder getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new WinningReminder();
		}
		return mInstance;
	}

	@Override
	public com.solrinex.cn87.business.request.Base contentObject()
	{
		// There are no per-call parameters; everything sent comes from initRequestData, so any
		// caller can reuse the shared instance.
		com.solrinex.cn87.business.request.Base obj = new com.solrinex.cn87.business.request.Base();
		initRequestData(obj);
		return obj;
	}

	@Override
	public void procReplyDataStore(com.solrinex.cn87.business.response.WinningReminder parseData,
			int success)
	{
	}

	@Override
	public String getUrl()
	{
		return super.getUrl() + "/bonuscash/bonusremind";
	}

	@Override
	public com.solrinex.cn87.business.response.WinningReminder parseObject()
	{
		return new com.solrinex.cn87.business.response.WinningReminder();
	}
}

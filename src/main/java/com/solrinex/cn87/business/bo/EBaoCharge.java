/*
 * Charges an amount on the instant-pay endpoint using the EBaoNew request, which carries a direct
 * string alongside the amount. Both values come from setParams and are copied in contentObject.
 */
package com.solrinex.cn87.business.bo;

import com.solrinex.cn87.business.request.EBaoNew;

public class EBaoCharge extends
		Base<EBaoNew, com.solrinex.cn87.business.response.EBaoCharge> {
	public static EBaoCharge mInstance = null;
	private Double mMoney;
	private String mDirect;

	public static EBaoCharge getInstance() {
		if (mInstance == null) {
			mInstance = new EBaoCharge();
		}
		return mInstance;
	}

	/**
	 * Neither value is validated; the shared instance keeps both until the next call.
	 */
	public EBaoCharge setParams(Double money,String direct)
	{
		mMoney = money;
		mDirect = direct;
		return this;
	}

	@Override
	public EBaoNew contentObject() {
		EBaoNew obj = new EBaoNew();
		this.initRequestData(obj);
		obj.setMoney(mMoney);
		obj.setDirect(mDirect);
		return obj;
	}

	@Override
	public com.solrinex.cn87.business.response.EBaoCharge parseObject() {
		return new com.solrinex.cn87.business.response.EBaoCharge();
	}

	@Override
	public void procReplyDataStore(
			com.solrinex.cn87.business.response.EBaoCharge parseData, int success) {

	}
	
	@Override
	public String getUrl() {
		return super.getUrl() + "/yeepay/instant_pay";
	}
}

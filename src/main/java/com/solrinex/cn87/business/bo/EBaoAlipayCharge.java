/*
 * Starts a charge of a given amount through the Alipay yeepay endpoint. The amount set by
 * setParams is placed on an EBao request, and getUrl appends the payment path. The reply is an
 * EBaoCharge and nothing is stored from it.
 */
package com.solrinex.cn87.business.bo;

import com.solrinex.cn87.business.request.EBao;

public class EBaoAlipayCharge extends
		Base<EBao, com.solrinex.cn87.business.response.EBaoCharge> {
	public static EBaoAlipayCharge mInstance = null;
	private Double mMoney;

	public static EBaoAlipayCharge getInstance() {
		if (mInstance == null) {
			mInstance = new EBaoAlipayCharge();
		}
		return mInstance;
	}

	/**
	 * Money is a boxed Double passed through unchecked, so null or negative values reach the
	 * request as given.
	 */
	public EBaoAlipayCharge setParams(Double money)
	{
		mMoney = money;
		return this;
	}

	@Override
	public EBao contentObject() {
		EBao obj = new EBao();
		this.initRequestData(obj);
		obj.setMoney(mMoney);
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
		return super.getUrl() + "/yeepay/alipay";
	}
}

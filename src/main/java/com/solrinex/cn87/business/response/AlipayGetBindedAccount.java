/*
 * Carries a list of DataAlipayAccount entries in data, which stays null until setData supplies
 * one.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataAlipayAccount;

import java.util.List;

public class AlipayGetBindedAccount extends Base{

	private List<DataAlipayAccount> data;

	public List<DataAlipayAccount> getData() {
		return data;
	}

	public void setData(List<DataAlipayAccount> data) {
		this.data = data;
	}
	
}

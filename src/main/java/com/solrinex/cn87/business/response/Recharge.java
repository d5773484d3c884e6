/*
 * Wraps one DataRechareg in data, stored and returned by reference.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataRechareg;

public class Recharge extends Base{

	private DataRechareg data;

	public DataRechareg getData() {
		return data;
	}

	public void setData(DataRechareg data) {
		this.data = data;
	}
}

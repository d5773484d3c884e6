/*
 * Wraps one DataSubmit in data, the same payload type used by Submit.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataSubmit;

public class OrderPayOrCancel extends Base{
	private DataSubmit data;

	public DataSubmit getData() {
		return data;
	}

	public void setData(DataSubmit data) {
		this.data = data;
	}
}

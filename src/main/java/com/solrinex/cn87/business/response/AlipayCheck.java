/*
 * Wraps a single DataAlipayCheck in data; getData returns null until setData is called.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataAlipayCheck;

public class AlipayCheck extends Base {
	private DataAlipayCheck data;

	public DataAlipayCheck getData() {
		return data;
	}

	public void setData(DataAlipayCheck data) {
		this.data = data;
	}
}

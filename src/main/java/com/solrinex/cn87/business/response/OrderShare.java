/*
 * Wraps a single DataOrderShare in data, held by reference without copying.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataOrderShare;

public class OrderShare extends Base {
	private DataOrderShare data;

	public DataOrderShare getData() {
		return data;
	}

	public void setData(DataOrderShare data) {
		this.data = data;
	}
}

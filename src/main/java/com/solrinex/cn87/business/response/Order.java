/*
 * Wraps a single DataOrder in data with a plain getter and setter.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataOrder;

public class Order extends Base {

	private DataOrder data;

	public DataOrder getData() {
		return data;
	}

	public void setData(DataOrder data) {
		this.data = data;
	}

}

/*
 * Wraps a single DataShouQianBa in data through a plain getter and setter.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataShouQianBa;

public class ShouQianBa extends Base{

	private DataShouQianBa data;

	public DataShouQianBa getData() {
		return data;
	}

	public void setData(DataShouQianBa data) {
		this.data = data;
	}
	
}

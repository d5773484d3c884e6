/*
 * Wraps one DataMatchRoot in data, set and read through a plain accessor pair.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataMatchRoot;

public class Match extends Base {
	private DataMatchRoot data;

	public DataMatchRoot getData() {
		return data;
	}

	public void setData(DataMatchRoot data) {
		this.data = data;
	}
}

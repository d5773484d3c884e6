/*
 * Wraps a single DataMatchChart in data with no copying or validation.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataMatchChart;

public class MatchChart extends Base{
	private DataMatchChart data;

	public DataMatchChart getData() {
		return data;
	}

	public void setData(DataMatchChart data) {
		this.data = data;
	}
}

/*
 * Wraps one DataMatchChartBasketball in data, with the same shape as MatchChart but a different
 * payload type.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataMatchChartBasketball;

public class MatchChartBasketball extends Base {
	private DataMatchChartBasketball data;

	public DataMatchChartBasketball getData() {
		return data;
	}

	public void setData(DataMatchChartBasketball data) {
		this.data = data;
	}
}

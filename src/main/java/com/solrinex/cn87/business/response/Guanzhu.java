/*
 * Wraps one DataAttention in data, held by reference with no copying.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataAttention;

public class Guanzhu extends Base{

	private DataAttention data;

	public DataAttention getData() {
		return data;
	}

	public void setData(DataAttention data) {
		this.data = data;
	}

}

/*
 * Wraps a single DataToken in data with a plain accessor pair.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataToken;

public class Token extends Base {

	private DataToken data;

	public DataToken getData() {
		return data;
	}

	public void setData(DataToken data) {
		this.data = data;
	}

}

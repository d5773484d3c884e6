/*
 * Wraps a single DataGendanDetail in data, with a plain getter and setter pair.
 */
package com.solrinex.cn87.business.response;

import com.solrinex.cn87.business.bean.DataGendanDetail;

public class GendanDetail extends Base {
	private DataGendanDetail data;

	public DataGendanDetail getData() {
		return data;
	}

	public void setData(DataGendanDetail data) {
		this.data = data;
	}
}

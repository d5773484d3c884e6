/*
 * Join reply whose data is a plain string rather than a bean.
 */
package com.solrinex.cn87.business.response;

public class GendanJoin extends Base {
	private String data; // the new order id

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
